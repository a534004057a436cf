package unnamed;

import android.app.Application;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's SavedStateViewModelFactory.
 */
public class StateViewModelFactory implements ViewModelFactory {
    public final Application application;

    /**
     * Ignores owner and defaultArgs, which AndroidX uses to build saved state.
     */
    public StateViewModelFactory(Application application, HostActivity owner, Bundle defaultArgs) {
        this.application = application;
    }
}

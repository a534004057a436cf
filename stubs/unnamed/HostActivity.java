package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for AndroidX's Fragment: its context, arguments and default view-model factory.
 */
public class HostActivity {
    public Context context;
    public Bundle arguments;
    public ViewModelFactory defaultFactory;

    public Context requireContext() {
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public ViewModelFactory getDefaultViewModelProviderFactory() {
        // Null unless set; AndroidX's Fragment creates one lazily.
        return defaultFactory;
    }
}

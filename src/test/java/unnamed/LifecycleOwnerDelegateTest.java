/*
 * Exercises the lifecycle, saved-state and ViewModel factory getters of LifecycleOwnerDelegate.
 * The lifecycle registry and saved-state controller are built lazily by whichever getter comes
 * first, and that first call also runs the supplied callback once. The default factory is either
 * the host's overridden one or a StateViewModelFactory built once from the host's application. The
 * creation extras carry only the entries the host can actually supply.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LifecycleOwnerDelegateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final HostActivity host = new HostActivity();
    private final SavedStateRegistry registry = new SavedStateRegistry();
    /**
     * A single-element array lets the lambda increment it; it counts how often the delegate's
     * setup callback runs.
     */
    private final int[] runs = new int[1];
    private final LifecycleOwnerDelegate owner =
            new LifecycleOwnerDelegate(host, registry, () -> runs[0]++);

    @Test
    public void firstGetterInitializesOnce() {
        LifecycleRegistry lifecycle = owner.getLifecycle();
        assertSame(owner.lifecycleRegistry, lifecycle);
        SavedStateController controller = owner.getSavedStateRegistryController();
        assertSame(registry, owner.getSavedStateRegistry());
        assertSame(lifecycle, owner.getLifecycle());
        assertSame(controller, owner.getSavedStateRegistryController());
        // Four getter calls lead to one callback run, so setup happens once whichever getter is
        // called first.
        assertEquals(1, runs[0]);
        // performRestore forwards the event to the controller, whose recorded state shows it.
        owner.performRestore(StateEvent.ON_CREATE);
        assertEquals(StateEvent.ON_CREATE, controller.state);
    }

    @Test
    public void defaultFactoryIsHostsOwnOrOneKeptStateFactory() {
        host.context = app;
        host.defaultFactory = new ViewModelFactory() {};
        // Setting defaultFactory without overriding the getter does not make it the result; a
        // StateViewModelFactory over the application context comes back instead, and the same
        // instance is returned on the next call.
        ViewModelFactory created = owner.getDefaultViewModelProviderFactory();
        assertSame(app, ((StateViewModelFactory) created).application);
        assertSame(created, owner.getDefaultViewModelProviderFactory());

        ViewModelFactory own = new ViewModelFactory() {};
        HostActivity overriding = new HostActivity() {
            @Override
            public ViewModelFactory getDefaultViewModelProviderFactory() {
                return own;
            }
        };
        // Only the factory getter is called here, and the null third argument does not stop it
        // from returning the override as is.
        assertSame(own, new LifecycleOwnerDelegate(overriding, registry, null)
                .getDefaultViewModelProviderFactory());
    }

    @Test
    public void creationExtrasHoldPresentEntries() {
        host.context = app;
        host.arguments = new Bundle();
        Map map = owner.getDefaultViewModelCreationExtras().map;
        assertSame(app, map.get(FactoryKeys.APPLICATION_KEY));
        assertSame(host, map.get(SavedStateKeys.HOST_KEY));
        assertSame(owner, map.get(SavedStateKeys.OWNER_KEY));
        assertSame(host.arguments, map.get(SavedStateKeys.ARGUMENTS_KEY));

        host.arguments = null;
        // getApplicationContext returns this wrapper, which is not an Application, so
        // APPLICATION_KEY is left out; with arguments null, ARGUMENTS_KEY is dropped as well,
        // while HOST_KEY stays.
        host.context = new ContextWrapper(null) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        map = owner.getDefaultViewModelCreationExtras().map;
        assertFalse(map.containsKey(FactoryKeys.APPLICATION_KEY));
        assertFalse(map.containsKey(SavedStateKeys.ARGUMENTS_KEY));
        assertTrue(map.containsKey(SavedStateKeys.HOST_KEY));
    }
}

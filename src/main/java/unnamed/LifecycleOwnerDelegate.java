/*
 * Acts as the lifecycle, saved-state and ViewModel-factory owner for a host activity. The
 * lifecycle registry and the saved-state controller are created together, once, on the first call
 * to any of the three getters that run ensureInitialized. Creation ends by running the supplied
 * initializer. Default ViewModel factories and creation extras come from the host, its application
 * context and its arguments bundle.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import java.util.Map;

public final class LifecycleOwnerDelegate implements FactoryOwner, SavedStateOwner, RegistryOwner {
    public ViewModelFactory defaultFactory;
    public final HostActivity host;
    public final DeferredAction initializer;
    public SavedStateController savedStateController = null;
    public final SavedStateRegistry savedStateRegistry;
    public LifecycleRegistry lifecycleRegistry = null;

    public LifecycleOwnerDelegate(HostActivity host, SavedStateRegistry savedStateRegistry, DeferredAction initializer) {
        this.host = host;
        this.savedStateRegistry = savedStateRegistry;
        this.initializer = initializer;
    }

    @Override
    public final LifecycleRegistry getLifecycle() {
        ensureInitialized();
        // Returns the registry's delegate, not the wrapper built in ensureInitialized.
        return (LifecycleRegistry) lifecycleRegistry.delegate;
    }

    public final void performRestore(StateEvent event) {
        // savedStateController is set only by ensureInitialized, so one of the initializing
        // getters must have run before a restore event arrives.
        savedStateController.handleEvent(event);
    }

    @Override
    public final ViewModelFactory getDefaultViewModelProviderFactory() {
        HostActivity componentActivity = host;
        ViewModelFactory factory = componentActivity.getDefaultViewModelProviderFactory();
        // When the host still returns its own default factory, this method builds a
        // StateViewModelFactory once and reuses it. Any other factory the host supplies is cached
        // and returned as it is.
        if (factory == componentActivity.defaultFactory) {
            ViewModelFactory viewModelFactory = this.defaultFactory;
            if (viewModelFactory != null) {
                return viewModelFactory;
            }
            Context applicationContext = componentActivity.requireContext().getApplicationContext();
            Application application = null;
            // Unwraps the chain of ContextWrappers until it reaches an Application. If it reaches
            // a context that is not a wrapper, application stays null.
            while (true) {
                if (!(applicationContext instanceof ContextWrapper)) {
                    break;
                }
                if (applicationContext instanceof Application) {
                    application = (Application) applicationContext;
                    break;
                }
                applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
            }
            ViewModelFactory created = new StateViewModelFactory(application, componentActivity, componentActivity.arguments);
            this.defaultFactory = created;
            return created;
        }
        this.defaultFactory = factory;
        return factory;
    }

    public final void ensureInitialized() {
        // The null check makes this setup run only on the first call. Later calls return at once.
        if (savedStateController == null) {
            savedStateController = new SavedStateController(this);
            RegistryBinding binding = new RegistryBinding(this, new OwnerCallback(10, this));
            this.lifecycleRegistry = new LifecycleRegistry(binding);
            // The registry is attached before the initializer runs, so the initializer sees a
            // ready lifecycle.
            lifecycleRegistry.attach();
            initializer.run();
        }
    }

    @Override
    public final CreationExtras getDefaultViewModelCreationExtras() {
        Context applicationContext = host.requireContext().getApplicationContext();
        Application application = null;
        while (true) {
            if (!(applicationContext instanceof ContextWrapper)) {
                break;
            }
            if (applicationContext instanceof Application) {
                application = (Application) applicationContext;
                break;
            }
            applicationContext = ((ContextWrapper) applicationContext).getBaseContext();
        }
        // The application key is added only when an Application was found, and the arguments key
        // only when the host has a bundle.
        CreationExtras extras = new CreationExtras(0);
        Map map = extras.map;
        if (application != null) {
            map.put(FactoryKeys.APPLICATION_KEY, application);
        }
        map.put(SavedStateKeys.HOST_KEY, host);
        map.put(SavedStateKeys.OWNER_KEY, this);
        Bundle bundle = host.arguments;
        if (bundle != null) {
            map.put(SavedStateKeys.ARGUMENTS_KEY, bundle);
        }
        return extras;
    }

    @Override
    public final SavedStateRegistry getSavedStateRegistry() {
        ensureInitialized();
        return savedStateRegistry;
    }

    @Override
    public final SavedStateController getSavedStateRegistryController() {
        ensureInitialized();
        return savedStateController;
    }
}

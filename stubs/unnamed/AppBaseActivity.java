package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import io.flutter.plugins.GeneratedPluginRegistrant;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Flutter's activity base: holds the in-process messenger, hands activity events to
 * the registered listeners and registers the app's plugins in onCreate. No engine runs.
 */
public class AppBaseActivity extends Activity {
    public final ActivityController controller = new ActivityController();
    public final BinaryMessenger messenger = new BinaryMessenger();
    private final List<Consumer> configurationListeners = new ArrayList<>();
    private final List<Consumer> newIntentListeners = new ArrayList<>();
    private final List<RequestPermissionsResultListener> permissionListeners = new ArrayList<>();

    public final void addOnConfigurationChangedListener(Consumer listener) {
        configurationListeners.add(listener);
    }

    public final void addOnNewIntentListener(Consumer listener) {
        newIntentListeners.add(listener);
    }

    public final void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        permissionListeners.add(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Plugins register here against the activity itself; in Flutter,
        // GeneratedPluginRegistrant.registerWith takes the FlutterEngine.
        GeneratedPluginRegistrant.registerWith(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Consumer listener : configurationListeners) {
            listener.accept(newConfig);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        for (Consumer listener : newIntentListeners) {
            listener.accept(intent);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        controller.stateSaved = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each listener runs and its boolean is dropped; Flutter's plugin binding reports whether
        // any listener handled the result.
        for (RequestPermissionsResultListener listener : permissionListeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}

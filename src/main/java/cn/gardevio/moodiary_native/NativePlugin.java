/*
 * Serves the Dart side's BackgroundKeepAliveApi calls from the activity that hosts the engine.
 * Attaching stores the activity, registers this object as the handler for those four channels, and
 * hooks two permission helpers into the activity's permission results. The other methods read the
 * battery-optimization exemption, open system settings screens for this package, and start or stop
 * the keep-alive service. Before starting the service it publishes a server handle through a
 * static field on McpKeepAliveService, which the service's stop action later reads.
 */
package cn.gardevio.moodiary_native;

import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

import unnamed.AppBaseActivity;
import unnamed.BackgroundKeepAliveApi;
import unnamed.BackgroundKeepAliveSetup;
import unnamed.LocationPermissionHelper;
import unnamed.McpServerHandle;

/**
 * The app's native side of the channel API, attached to the activity that hosts the engine.
 */
public final class NativePlugin implements BackgroundKeepAliveApi {

    public AppBaseActivity activity;

    public void onAttachedToActivity(AppBaseActivity activity) {
        this.activity = activity;
        // Runs after activity is stored, because every channel call dereferences it; a null api
        // here would remove the handlers instead, as KeepAliveTest checks.
        BackgroundKeepAliveSetup.setUp(BackgroundKeepAliveSetup.INSTANCE, activity.messenger, this);
        // Two helpers of the same class, told apart only by the second argument; both get the
        // activity and both receive every permission result.
        LocationPermissionHelper locationHelper = new LocationPermissionHelper(activity, 0);
        LocationPermissionHelper notificationHelper = new LocationPermissionHelper(activity, 1);
        locationHelper.setActivity(activity);
        notificationHelper.setActivity(activity);
        activity.addRequestPermissionsResultListener(locationHelper);
        activity.addRequestPermissionsResultListener(notificationHelper);
    }

    @Override
    public boolean isExempt() {
        // Becomes true once the user has exempted this package; KeepAliveTest flips it through the
        // PowerManager shadow.
        return activity.getSystemService(PowerManager.class).isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    @Override
    public void requestExemption() {
        // The user's answer is not returned, so the Dart side has to call isExempt again to learn
        // it.
        activity.startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, packageUri()));
    }

    @Override
    public void setKeepAlive(boolean enabled, String text, String stopLabel, String channelName) {
        Intent intent = new Intent(activity, McpKeepAliveService.class);
        if (enabled) {
            // Published before the service starts, so the service's stop action finds a handle on
            // this activity's messenger.
            McpKeepAliveService.activeServer = new McpServerHandle(activity.messenger);
            // The three extras become the notification text, the stop action's label and the
            // channel name, as KeepAliveTest shows.
            activity.startForegroundService(intent
                    .putExtra("cn.gardevio.moodiary_native.keepAliveText", text)
                    .putExtra("cn.gardevio.moodiary_native.keepAliveStopLabel", stopLabel)
                    .putExtra("cn.gardevio.moodiary_native.keepAliveChannelName", channelName));
        } else {
            // Cleared before stopping, so a later stop action finds no server and ends the service
            // at once.
            McpKeepAliveService.activeServer = null;
            activity.stopService(intent);
        }
    }

    @Override
    public void openAppSettings() {
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri()));
    }

    private Uri packageUri() {
        // Both settings intents need this form, e.g. package:cn.gardevio.moodiary as the tests
        // expect.
        return Uri.parse("package:" + activity.getPackageName());
    }
}

/*
 * Foreground service that keeps a server running behind an ongoing, quiet notification whose
 * button sends the stop action back to this same service. Each start does one of two things. For
 * the stop action it launches a StopRequest, on the service's own coroutine scope, for the server
 * held in the static activeServer. Otherwise it builds the channel and notification from optional
 * intent extras and moves the service to the foreground. onDestroy cancels the scope and removes
 * the foreground notification.
 */
package cn.gardevio.moodiary_native;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import cn.gardevio.moodiary.R;

import java.util.Objects;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

import unnamed.AudioCodecBase;
import unnamed.McpServerHandle;
import unnamed.NotificationHelper;
import unnamed.StopRequest;

public final class McpKeepAliveService extends Service {

    /**
     * Matched in onStartCommand and also set on the notification button's PendingIntent, so
     * tapping the button delivers this action back to the service.
     */
    private static final String ACTION_STOP_MCP =
            "cn.gardevio.moodiary_native.STOP_MCP";

    private static final String
            KEEP_ALIVE_NOTIFICATION_CHANNEL_ID =
            "mcp_keep_alive";

    private static final String EXTRA_KEEP_ALIVE_TEXT =
            "cn.gardevio.moodiary_native.keepAliveText";

    private static final String EXTRA_KEEP_ALIVE_STOP_LABEL =
            "cn.gardevio.moodiary_native.keepAliveStopLabel";

    private static final String
            EXTRA_KEEP_ALIVE_CHANNEL_NAME =
            "cn.gardevio.moodiary_native.keepAliveChannelName";

    /**
     * Static so the start triggered by the notification button can reach the server; when it is
     * null the stop path just calls stopSelf.
     */
    public static McpServerHandle activeServer;

    public final CoroutineScope scope;

    public McpKeepAliveService() {
        // A supervisor job keeps one failed child coroutine from cancelling the whole scope, and
        // the default dispatcher keeps the stop work off the main thread.
        CompletableJob parentJob = SupervisorKt.SupervisorJob(null);
        CoroutineContext context = parentJob.plus(Dispatchers.getDefault());
        scope = CoroutineScopeKt.CoroutineScope(context);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves action null, and every extra below then keeps its empty default.
        String action = null;
        if (intent != null) {
            action = intent.getAction();
        }

        if (AudioCodecBase.areEqual(action, ACTION_STOP_MCP)) {
            McpServerHandle server =
                    activeServer;

            if (server == null) {
                stopSelf();
                return START_NOT_STICKY;
            }

            // The stop runs asynchronously on scope; the method returns at once, and the
            // StopRequest is given both the server and this service.
            BuildersKt.launch(
                    scope,
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new StopRequest(server, this, null, 10)
            );
            return START_NOT_STICKY;
        }

        String appName =
                getApplicationInfo()
                        .loadLabel(getPackageManager())
                        .toString();

        // Missing extras leave these as empty strings, which are then used as is for the channel
        // name, content text and button label.
        String contentText = "";
        String stopActionText = "";
        String channelName = "";

        if (intent != null) {
            String contentTextValue =
                    intent.getStringExtra(EXTRA_KEEP_ALIVE_TEXT);

            if (contentTextValue != null) {
                contentText = contentTextValue;
            }
        }

        if (intent != null) {
            String stopTextValue =
                    intent.getStringExtra(
                            EXTRA_KEEP_ALIVE_STOP_LABEL
                    );

            if (stopTextValue != null) {
                stopActionText = stopTextValue;
            }
        }

        if (intent != null) {
            String channelNameValue =
                    intent.getStringExtra(
                            EXTRA_KEEP_ALIVE_CHANNEL_NAME
                    );

            if (channelNameValue != null) {
                channelName = channelNameValue;
            }
        }

        NotificationManager notificationManager =
                getSystemService(NotificationManager.class);

        // Low importance with no sound and no badge keeps the notification quiet; recreating an
        // existing channel id updates its name but keeps the importance the user set.
        if (notificationManager != null) {
            NotificationChannel channel =
                    new NotificationChannel(
                            KEEP_ALIVE_NOTIFICATION_CHANNEL_ID,
                            channelName,
                            NotificationManager.IMPORTANCE_LOW
                    );

            channel.setShowBadge(false);
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }

        // Request code 1 differs from the content intent's 0 so the two PendingIntents stay
        // distinct; requireNonNull cannot fire because FLAG_NO_CREATE is not set.
        Notification.Action stopAction =
                new Notification.Action.Builder(
                        null,
                        stopActionText,
                        Objects.requireNonNull(
                                PendingIntent.getService(
                                        this,
                                        1,
                                        new Intent(this, McpKeepAliveService.class)
                                                .setAction(ACTION_STOP_MCP),
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                                )
                        )
                ).build();

        Notification.Builder notification =
                new Notification.Builder(
                        this,
                        KEEP_ALIVE_NOTIFICATION_CHANNEL_ID
                )
                        .setContentTitle(appName)
                        .setContentText(contentText)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setShowWhen(false)
                        .setBadgeIconType(Notification.BADGE_ICON_NONE)
                        .addAction(stopAction);

        PendingIntent contentIntent = null;
        // There is no launch intent when the package has no launcher activity; the notification is
        // then built without a tap action.
        Intent launchIntent =
                getPackageManager()
                        .getLaunchIntentForPackage(getPackageName());

        if (launchIntent != null) {
            contentIntent =
                    PendingIntent.getActivity(
                            this,
                            0,
                            launchIntent,
                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                    );
        }

        if (contentIntent != null) {
            notification.setContentIntent(contentIntent);
        }

        Notification builtNotification =
                notification.build();

        // From API 34 the helper does the foreground promotion instead of the direct
        // startForeground call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            NotificationHelper.promoteToForeground(
                    this,
                    builtNotification
            );
            return START_NOT_STICKY;
        }

        // 4201 is the notification id, so each new start replaces the same notification rather
        // than adding another.
        startForeground(4201, builtNotification);
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        // Cancelling the scope stops any StopRequest still running; 1 is STOP_FOREGROUND_REMOVE,
        // so the notification is removed as well.
        CoroutineScopeKt.cancel(scope, null);
        stopForeground(1);
        super.onDestroy();
    }
}

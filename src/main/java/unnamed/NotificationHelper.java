/*
 * Every call uses the same notification id, so a later promotion replaces the earlier
 * notification.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Promotes a service to the foreground with the data-sync type that the manifest declares.
 */
public final class NotificationHelper {
    public static void promoteToForeground(Service service, Notification notification) {
        // KeepAliveTest reads this id back as the last foreground notification's id.
        service.startForeground(4201, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
    }
}

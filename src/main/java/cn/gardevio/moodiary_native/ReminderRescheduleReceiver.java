/*
 * On boot completion, app update, or a clock or time zone change, launches a ReminderTask wrapping
 * a RescheduleTask on the ReminderScheduler executor. It passes the task the PendingResult from
 * goAsync so the work can continue after onReceive returns.
 */
package cn.gardevio.moodiary_native;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.ReminderScheduler;
import unnamed.ReminderTask;
import unnamed.RescheduleTask;

public final class ReminderRescheduleReceiver extends BroadcastReceiver {

    public static final int slotId = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Both arguments must be non-null; getClass throws on null.
        context.getClass();
        intent.getClass();

        String action = intent.getAction();

        if (action == null) {
            return;
        }

        // The four system actions fall through to the scheduling code; any other action returns
        // before goAsync is called.
        switch (action) {
            case Intent.ACTION_BOOT_COMPLETED:
            case Intent.ACTION_MY_PACKAGE_REPLACED:
            case Intent.ACTION_TIME_CHANGED:
            case Intent.ACTION_TIMEZONE_CHANGED:
                break;
            default:
                return;
        }

        // Unlike the AlarmEvent in the alarm receiver, this task carries no slot or trigger time.
        RescheduleTask task = new RescheduleTask(11);
        BroadcastReceiver.PendingResult pendingResult = goAsync();

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(ReminderScheduler.executor),
                EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT,
                new ReminderTask(
                        task,
                        context,
                        pendingResult,
                        null
                )
        );
    }
}

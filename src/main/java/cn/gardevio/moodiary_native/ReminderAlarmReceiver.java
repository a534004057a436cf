/*
 * Receives reminder alarm broadcasts and checks their slot and trigger extras. It hands a valid
 * AlarmEvent to a ReminderTask run on the ReminderScheduler executor, together with the
 * PendingResult from goAsync, so the work can go on after onReceive returns.
 */
package cn.gardevio.moodiary_native;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import unnamed.AlarmEvent;
import unnamed.AudioCodecBase;
import unnamed.ReminderScheduler;
import unnamed.ReminderTask;

public final class ReminderAlarmReceiver extends BroadcastReceiver {

    public static final int slotId = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Calling getClass on a null argument throws NullPointerException, so both arguments must
        // be non-null.
        context.getClass();
        intent.getClass();

        if (!AudioCodecBase.areEqual(
                intent.getAction(),
                "cn.gardevio.moodiary.REMINDER_ALARM"
        )) {
            return;
        }

        // Missing extras default to slot 0 and trigger -1, and the check below rejects both; for
        // example slot 3 with trigger 0 passes, while slot 6 does not.
        int slotId =
                intent.getIntExtra("slotId", 0);

        long trigger =
                intent.getLongExtra("trigger", -1L);

        // Only slots 1..5 with a valid trigger time are handled
        if (slotId >= 1 && slotId < 6 && trigger >= 0L) {
            AlarmEvent event =
                    new AlarmEvent(trigger, slotId);

            // goAsync lets the broadcast outlive onReceive, and it is only taken once the event
            // has passed the check.
            BroadcastReceiver.PendingResult pendingResult = goAsync();

            BuildersKt.launch(
                    CoroutineScopeKt.CoroutineScope(ReminderScheduler.executor),
                    EmptyCoroutineContext.INSTANCE,
                    CoroutineStart.DEFAULT,
                    new ReminderTask(
                            event,
                            context,
                            pendingResult,
                            null
                    )
            );
        }
    }
}

/*
 * Runs as the work of a fired reminder alarm, given a ReminderScheduler: it checks the stored
 * slot, notifies, then saves the slot's following trigger.
 */
package unnamed;

import cn.gardevio.moodiary.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The work for a fired alarm: shows the slot's notification and sets its next alarm, unless the
 * slot is gone or its stored trigger is another one (a stale alarm).
 */
public final class AlarmEvent implements Function1<ReminderScheduler, Unit> {
    public final long trigger;
    public final int slotId;

    public AlarmEvent(long trigger, int slotId) {
        this.trigger = trigger;
        this.slotId = slotId;
    }

    @Override
    public final Unit invoke(ReminderScheduler scheduler) {
        ReminderSlot slot = scheduler.loadReminder(slotId);
        // A slot saved again since this alarm was set holds a newer trigger, so the old alarm does
        // nothing.
        if (slot == null || slot.trigger != trigger) {
            return Unit.INSTANCE;
        }
        ReminderData data = slot.data;
        scheduler.showNotification(slotId, data.title, slotId, data.body,
                scheduler.context.getString(R.string.reminder_channel_name));
        // Taking the later of trigger and now keeps a late alarm from scheduling into the past: a
        // Monday 08:00 daily alarm delivered Tuesday 09:00 computes from Tuesday 09:00 and lands
        // Wednesday 08:00, not Tuesday 08:00. Saving the slot sets its alarm anew.
        scheduler.saveReminder(new ReminderSlot(data, data.nextTrigger(Math.max(trigger, System.currentTimeMillis()))));
        return Unit.INSTANCE;
    }
}

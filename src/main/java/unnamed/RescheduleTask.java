/*
 * Recomputes every stored reminder from the current time.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The work after a boot, an update or a clock change: every stored slot is saved again with its
 * next trigger from now, which sets its alarm anew.
 */
public final class RescheduleTask implements Function1<ReminderScheduler, Unit> {
    public final int kind;

    public RescheduleTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final Unit invoke(ReminderScheduler scheduler) {
        // One now for all slots, so every slot computes from the same instant.
        long now = System.currentTimeMillis();
        // Walks the slot ids in ReminderScheduler.retryPolicy; an id with nothing stored loads as
        // null and is skipped.
        for (int slotId : ReminderScheduler.retryPolicy) {
            ReminderSlot slot = scheduler.loadReminder(slotId);
            if (slot != null) {
                // Computing from now rather than from the old trigger keeps alarms missed while
                // the device was off from being set in the past.
                scheduler.saveReminder(new ReminderSlot(slot.data, slot.data.nextTrigger(now)));
            }
        }
        return Unit.INSTANCE;
    }
}

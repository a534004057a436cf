/*
 * Pairs a reminder with the epoch millis its alarm is set for; AlarmEvent compares this trigger to
 * spot stale alarms.
 */
package unnamed;

/**
 * A stored reminder with the time its alarm is set for.
 */
public final class ReminderSlot {
    public final ReminderData data;
    public final long trigger;

    public ReminderSlot(ReminderData data, long trigger) {
        this.data = data;
        this.trigger = trigger;
    }
}

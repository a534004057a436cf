/*
 * Holds one reminder and computes when its next alarm should fire; AlarmEvent and RescheduleTask
 * store the result in a ReminderSlot. The search walks forward one day at a time in the device's
 * current zone, so trigger times follow local clock changes.
 */
package unnamed;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;

/**
 * One reminder: a local time of day on some weekdays (1 = Monday .. 7 = Sunday; an empty list
 * means every day).
 */
public final class ReminderData {
    public final long id;
    /**
     * Cast to int in nextTrigger, where atTime throws unless hour is 0..23 and minute is 0..59.
     */
    public final long hour;
    public final long minute;
    public final List weekdays;
    public final String title;
    public final String body;

    public ReminderData(long id, long hour, long minute, List weekdays, String title, String body) {
        this.id = id;
        this.hour = hour;
        this.minute = minute;
        this.weekdays = weekdays;
        this.title = title;
        this.body = body;
    }

    /**
     * The first epoch millis strictly after afterMillis at hour:minute local time on an allowed
     * weekday.
     */
    public final long nextTrigger(long afterMillis) {
        ZoneId zone = ZoneId.systemDefault();
        // Starts on the local calendar day that contains afterMillis, even when that time of day
        // has already passed.
        LocalDate day = Instant.ofEpochMilli(afterMillis).atZone(zone).toLocalDate();
        // Eight days reach the same weekday a week on, after today's time has passed.
        for (int offset = 0; offset <= 7; offset++) {
            // For a time skipped by a clock change, atZone shifts it later by the length of the
            // gap, so the reminder still fires that day.
            ZonedDateTime candidate = day.plusDays(offset).atTime((int) hour, (int) minute).atZone(zone);
            long millis = candidate.toInstant().toEpochMilli();
            // E.g. 07:30 with weekdays [1] and afterMillis Monday 09:00: offset 0 gives Monday
            // 07:30, which is not after; offsets 1 to 6 are not Mondays; offset 7 gives next
            // Monday 07:30.
            if (millis > afterMillis && allows(candidate.getDayOfWeek().getValue())) {
                return millis;
            }
        }
        // Reached when no listed weekday is in 1..7, e.g. [0] or [8]; with an empty list the first
        // or second day already matches.
        throw new IllegalStateException("No allowed weekday in " + weekdays);
    }

    private boolean allows(int weekday) {
        if (weekdays.isEmpty()) {
            return true;
        }
        for (Object allowed : weekdays) {
            // Each entry must be a Number; its int value is compared with the ISO day-of-week.
            if (((Number) allowed).intValue() == weekday) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Covers the reminder flow under Robolectric. ReminderScheduler stores one JSON entry per slot,
 * keyed by slot id, and sets an alarm at its trigger. The alarm receiver posts the slot's
 * notification and schedules the next occurrence. The reschedule receiver recomputes every stored
 * trigger after boot, an app update or a clock change. Broadcasts go through the
 * manifest-registered receivers, and deliver waits for any asynchronous receiver work before
 * asserts run.
 */
package unnamed

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Intent
import android.os.Looper
import cn.gardevio.moodiary.R
import cn.gardevio.moodiary_native.ReminderAlarmReceiver
import cn.gardevio.moodiary_native.ReminderRescheduleReceiver
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBroadcastPendingResult

@RunWith(RobolectricTestRunner::class)
class ReminderTest {
    private val app = RuntimeEnvironment.getApplication()
    private val scheduler = ReminderScheduler(app)
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    private val data = ReminderData(1, 8, 30, listOf<Long>(), "Write", "How was your day?")

    private fun millis(text: String) = LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()

    /** Sends the broadcast to the manifest receiver and waits until its PendingResult is finished. */
    private fun deliver(intent: Intent) {
        // Explicit intents pick the receiver named by their component, and implicit system actions
        // go to the reschedule receiver.
        val receiver = shadowOf(app).registeredReceivers.map { it.broadcastReceiver }
            .single { it.javaClass.name == (intent.component?.className ?: ReminderRescheduleReceiver::class.java.name) }
        // The pending result from before the send is remembered, so that only one created by this
        // broadcast is waited on.
        val before = shadowOf(receiver).originalPendingResult
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
        val result: BroadcastReceiver.PendingResult? = shadowOf(receiver).originalPendingResult
        if (result != null && result !== before) {
            // The future completes when the receiver finishes its PendingResult, so the asserts
            // see its background work done; the 5 s bound stops a stuck receiver from hanging the
            // test.
            Shadow.extract<ShadowBroadcastPendingResult>(result).future.get(5, TimeUnit.SECONDS)
        }
    }

    /**
     * A null argument leaves that extra out, which lets alarms with no slot or no trigger be sent.
     */
    private fun alarm(slotId: Int?, trigger: Long?) = Intent(app, ReminderAlarmReceiver::class.java)
        .setAction("cn.gardevio.moodiary.REMINDER_ALARM")
        .apply { slotId?.let { putExtra("slotId", it) }; trigger?.let { putExtra("trigger", it) } }

    @Test
    fun alarmPostsTheSlotAndSetsItsNextAlarm() {
        // The stored trigger must match the delivered one, so both come from this one computation.
        val trigger = data.nextTrigger(System.currentTimeMillis())
        scheduler.saveReminder(ReminderSlot(data, trigger))

        deliver(alarm(1, trigger))

        // The notification id is the slot id.
        val posted = notifications.getNotification(1)
        assertEquals("Write", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("How was your day?", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_notification, posted.smallIcon.resId)
        assertEquals("cn.gardevio.moodiary.REMINDER_TAP", shadowOf(posted.contentIntent).savedIntent.action)
        // The next trigger is computed from the fired trigger rather than from the current time,
        // and it is both stored and scheduled.
        val next = data.nextTrigger(trigger)
        assertEquals(next, scheduler.loadReminder(1).trigger)
        assertEquals(next, alarms.nextScheduledAlarm!!.triggerAtTime)
    }

    @Test
    fun staleMissingOrOutOfRangeAlarmsPostNothingAndChangeNothing() {
        val trigger = data.nextTrigger(System.currentTimeMillis())
        scheduler.saveReminder(ReminderSlot(data, trigger))

        // In order: a trigger that no longer matches the stored one, a slot that was never stored,
        // slot 6 outside the accepted range, and an alarm without a trigger.
        deliver(alarm(1, trigger + 1))
        deliver(alarm(2, trigger))
        deliver(alarm(6, trigger))
        deliver(alarm(1, null))

        assertEquals(0, notifications.size())
        assertEquals(trigger, scheduler.loadReminder(1).trigger)
    }

    @Test
    fun rescheduleStoresEveryStoredSlotAgainOnlyForItsActions() {
        // Weekdays use 1 for Monday through 7 for Sunday, as the Monday case below shows, so 6 and
        // 7 are the weekend.
        val slot3 = ReminderData(3, 21, 0, listOf(6L, 7L), "Weekend", "")
        for (action in listOf(
            Intent.ACTION_BOOT_COMPLETED,
            Intent.ACTION_MY_PACKAGE_REPLACED,
            Intent.ACTION_TIME_CHANGED,
            Intent.ACTION_TIMEZONE_CHANGED,
        )) {
            // Both slots are reset to a past trigger before each action, so every round shows a
            // fresh recomputation from now.
            scheduler.saveReminder(ReminderSlot(data, 1000L))
            scheduler.saveReminder(ReminderSlot(slot3, 1000L))

            deliver(Intent(action))

            val now = System.currentTimeMillis()
            assertEquals(data.nextTrigger(now), scheduler.loadReminder(1).trigger)
            assertEquals(slot3.nextTrigger(now), scheduler.loadReminder(3).trigger)
            // Rescheduling only touches stored slots, so slot 2 is never created.
            assertNull(scheduler.loadReminder(2))
        }
        scheduler.saveReminder(ReminderSlot(data, 1000L))
        // onReceive is called directly, so it is the receiver's own action check that leaves the
        // screen-on broadcast without effect.
        ReminderRescheduleReceiver().onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertEquals(1000L, scheduler.loadReminder(1).trigger)
    }

    @Test
    fun storeKeepsEveryFieldAndSetsAnAlarmPerSlot() {
        val other = ReminderData(2, 7, 5, listOf(1L, 3L), "Morning", "Plan")
        scheduler.saveReminder(ReminderSlot(data, 111_000L))
        scheduler.saveReminder(ReminderSlot(other, 222_000L))

        for ((stored, trigger) in listOf(data to 111_000L, other to 222_000L)) {
            val loaded = scheduler.loadReminder(stored.id.toInt())
            assertEquals(trigger, loaded.trigger)
            assertEquals(
                listOf(stored.id, stored.hour, stored.minute, stored.weekdays, stored.title, stored.body),
                loaded.data.let { listOf(it.id, it.hour, it.minute, it.weekdays, it.title, it.body) },
            )
        }
        assertEquals(listOf(111_000L, 222_000L), alarms.scheduledAlarms.map { it.triggerAtTime }.sorted())

        // A truncated JSON entry under key "4" makes loading throw JSONException rather than
        // return null.
        scheduler.prefs.edit().putString("4", "{\"hour\":").commit()
        assertThrows(JSONException::class.java) { scheduler.loadReminder(4) }
    }

    @Test
    fun notificationPostsOnItsChannelUnlessDisabledOrBlocked() {
        scheduler.showNotification(7, "t", 7, "b", "Reminders")
        assertEquals("diary_reminder", notifications.getNotification(7).channelId)

        notifications.setNotificationsEnabled(false)
        scheduler.showNotification(8, "t", 8, "b", "Reminders")
        notifications.setNotificationsEnabled(true)
        // By now the channel exists; setting its importance to none blocks posting just as
        // disabling notifications does, so only id 7 is posted.
        scheduler.notificationManager.getNotificationChannel("diary_reminder").importance = NotificationManager.IMPORTANCE_NONE
        scheduler.showNotification(9, "t", 9, "b", "Reminders")
        assertEquals(1, notifications.size())
    }

    @Test
    fun nextTriggerCrossesTheWeekEndAndTakesEveryDayForAnEmptyList() {
        val monday = ReminderData(5, 8, 30, listOf(1L), "", "")
        // Saturday 2026-12-19 to Monday 2026-12-21; at the time itself, a week on.
        assertEquals(millis("2026-12-21T08:30"), monday.nextTrigger(millis("2026-12-19T10:00")))
        // A trigger must be strictly after the given time: at Monday 08:30 itself the next one is
        // a week later, and with an empty list, which means every day, the same rule moves it to
        // the following day.
        assertEquals(millis("2026-12-28T08:30"), monday.nextTrigger(millis("2026-12-21T08:30")))
        assertEquals(millis("2026-12-19T08:30"), data.nextTrigger(millis("2026-12-19T08:00")))
        assertEquals(millis("2026-12-20T08:30"), data.nextTrigger(millis("2026-12-19T08:30")))
    }
}

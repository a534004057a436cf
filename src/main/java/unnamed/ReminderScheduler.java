/*
 * Stores reminders as JSON strings in the private "diary_reminders" preferences, keyed by slot id.
 * Each one is scheduled as a wake-up alarm that broadcasts to ReminderAlarmReceiver. saveReminder
 * commits the JSON first and schedules the alarm only after the commit succeeds. loadReminder
 * reverses the encoding. showNotification posts a notification on the "diary_reminder" channel
 * that reopens the app's launch activity when tapped.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import cn.gardevio.moodiary.R;

import cn.gardevio.moodiary_native.ReminderAlarmReceiver;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Executors;

import kotlin.ranges.IntRange;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ReminderScheduler {

  /**
   * Backed by a single-thread executor, so tasks sent to this dispatcher run one at a time.
   */
  public static final ExecutorCoroutineDispatcher executor = ExecutorsKt.from(Executors.newSingleThreadExecutor());
  public static final IntRange retryPolicy = new IntRange(1, 5);
  public final AlarmManager alarmManager;
  public final Context context;
  public final NotificationManager notificationManager;
  public final SharedPreferences prefs;

  public ReminderScheduler(Context context) {
    this.context = context;
    prefs = context.getSharedPreferences("diary_reminders", Context.MODE_PRIVATE);
    AlarmManager alarmManager =
            context.getSystemService(AlarmManager.class);
    if (alarmManager == null) {
      Failures.fail("Required value was null.");
      throw null;
    }
    this.alarmManager = alarmManager;
    NotificationManager notificationManager =
            context.getSystemService(NotificationManager.class);
    if (notificationManager == null) {
      Failures.fail("Required value was null.");
      throw null;
    }
    this.notificationManager = notificationManager;
  }

  /**
   * Writes hour, minute, the weekdays as a JSON array, title, body and trigger. The slot id is not
   * stored in the JSON, because it is the preferences key.
   */
  public static String encodeReminder(ReminderSlot reminderSlot) {
    try {
      ReminderData data = reminderSlot.data;
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("hour", data.hour);
      jsonObject.put("minute", data.minute);
      jsonObject.put("weekdays", new JSONArray(data.weekdays));
      jsonObject.put("title", data.title);
      jsonObject.put("body", data.body);
      jsonObject.put("trigger", reminderSlot.trigger);
      return jsonObject.toString();
    } catch (Throwable thrown) {
      // Rethrows a JSON exception unchanged, without declaring it.
      throw sneakyThrow(thrown);
    }
  }

  public final ReminderSlot loadReminder(int slotId) {
    try {
      // Looks up the decimal string of the slot id. A slot with nothing stored yields null.
      String string = prefs.getString(String.valueOf(slotId), null);
      if (string == null) {
        return null;
      }
      JSONObject jsonObject = new JSONObject(string);
      JSONArray jsonArray = jsonObject.getJSONArray("weekdays");
      // The id comes from the key that was looked up, not from the JSON.
      long id = slotId;
      long hour = jsonObject.getLong("hour");
      long minute = jsonObject.getLong("minute");
      int length = jsonArray.length();
      ArrayList weekdays = new ArrayList(length);
      for (int index = 0; index < length; index++) {
        // Weekdays are read back as Long values in their stored order.
        weekdays.add(Long.valueOf(jsonArray.getLong(index)));
      }
      String title = jsonObject.getString("title");
      String body = jsonObject.getString("body");
      ReminderData data = new ReminderData(id, hour, minute, weekdays, title, body);
      long trigger = jsonObject.getLong("trigger");
      return new ReminderSlot(data, trigger);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public final void saveReminder(ReminderSlot reminderSlot) {
    // commit writes synchronously and reports success, so the alarm is only scheduled once the
    // reminder is on disk.
    if (!prefs.edit()
            .putString(String.valueOf(reminderSlot.data.id), encodeReminder(reminderSlot))
            .commit()) {
      Failures.failCheck("Check failed.");
      return;
    }
    scheduleAlarm(reminderSlot);
  }

  public final void scheduleAlarm(ReminderSlot reminderSlot) {
    // The slot id is the request code, so each slot has its own PendingIntent. Because of
    // FLAG_UPDATE_CURRENT, saving a slot again replaces the extras of its earlier alarm.
    int slotId = (int) reminderSlot.data.id;
    Context context = this.context;
    Intent intent = new Intent(context, ReminderAlarmReceiver.class);
    intent.setAction("cn.gardevio.moodiary.REMINDER_ALARM");
    intent.putExtra("slotId", slotId);
    intent.putExtra("trigger", reminderSlot.trigger);
    PendingIntent broadcast = PendingIntent.getBroadcast(context, slotId, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    try {
      // RTC_WAKEUP means the trigger is wall-clock milliseconds, and the alarm may fire while the
      // device is idle.
      alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, reminderSlot.trigger, broadcast);
    } catch (RuntimeException e) {
      // Cancels the PendingIntent when scheduling fails, then rethrows.
      broadcast.cancel();
      throw e;
    }
  }

  /**
   * Returns without posting when notifications are disabled, when the channel importance is none, or
   * when the app has no launch intent.
   */
  public final void showNotification(int notificationId, String title, int requestCode, String body, String channelName) {
    // Creates the channel on every call. For a channel id that already exists, the system keeps
    // the existing channel and can update its name.
    NotificationChannel notificationChannel = new NotificationChannel("diary_reminder", channelName, NotificationManager.IMPORTANCE_DEFAULT);
    notificationChannel.setShowBadge(false);
    NotificationManager notificationManager = this.notificationManager;
    notificationManager.createNotificationChannel(notificationChannel);
    if (!notificationManager.areNotificationsEnabled()) {
      return;
    }
    NotificationChannel channel = notificationManager.getNotificationChannel("diary_reminder");
    // A missing channel is not treated as blocked.
    boolean channelBlocked = channel != null && channel.getImportance() == NotificationManager.IMPORTANCE_NONE;
    if (channelBlocked) {
      return;
    }
    Context context = this.context;
    Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (launchIntentForPackage == null) {
      Failures.fail("Required value was null.");
      return;
    }
    launchIntentForPackage.setAction("cn.gardevio.moodiary.REMINDER_TAP");
    // A fresh random id gives every tap intent its own value.
    launchIntentForPackage.putExtra("moodiary_reminder_tap_id", UUID.randomUUID().toString());
    // Brings an existing instance of the activity to the top instead of starting a new one.
    launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The caller's request code keeps this PendingIntent apart from those made for other
    // reminders.
    PendingIntent activity = PendingIntent.getActivity(context, requestCode, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    Notification notification = new Notification.Builder(context, "diary_reminder")
            .setContentTitle(title)
            .setContentText(body)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentIntent(activity)
            .setAutoCancel(true)
            .build();
    // Posting again with the same id replaces the earlier notification.
    notificationManager.notify(notificationId, notification);
  }

  // Rethrows checked JSON exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}

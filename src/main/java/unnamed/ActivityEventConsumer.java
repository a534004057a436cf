/*
 * Forwards an activity event to the activity's controller. The stored kind selects a switch
 * branch, but both branches make the same onActivityEvent call, and the event object itself is not
 * passed on.
 */
package unnamed;

import cn.gardevio.moodiary.MainActivity;

public final class ActivityEventConsumer implements Consumer {

  public final int eventKind;
  public final MainActivity activity;

  public ActivityEventConsumer(MainActivity mainActivity, int i) {
    eventKind = i;
    activity = mainActivity;
  }

  // Kind 0 receives a configuration change, any other kind a new intent.
  @Override
  public final void accept(Object obj) {
    int i = eventKind;
    MainActivity mainActivity = activity;
    switch (i) {
      case 0:
        mainActivity.controller.onActivityEvent();
        break;
      default:
        mainActivity.controller.onActivityEvent();
        break;
    }
  }
}

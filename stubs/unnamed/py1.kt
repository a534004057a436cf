package unnamed

import android.app.Activity
import android.content.Context

/**
 * Stand-in for AndroidX's ContextCompat and ActivityCompat permission calls.
 */
object py1 {
    @JvmStatic
    fun p(context: Context, permission: String): Int = context.checkSelfPermission(permission)

    @JvmStatic
    fun e0(activity: Activity, permissions: Array<String>, requestCode: Int) =
        activity.requestPermissions(permissions, requestCode)
}

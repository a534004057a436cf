package unnamed

import android.content.Context
import java.io.File

/**
 * Stand-in for the preferences DataStore delegate: one store per app.
 */
object mm1 {
    private var store: av0? = null

    @Synchronized
    fun a(context: Context): av0 = store
        ?: av0(File(context.applicationContext.filesDir, "datastore/shared_preferences.preferences_pb"))
            .also { store = it }
}

package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import java.io.File

/**
 * Stand-in for the preferences plugin's DataStore delegate: one store per app.
 */
object PreferencesStore {
    private var store: DataStore<Preferences>? = null

    @Synchronized
    fun of(context: Context): DataStore<Preferences> = store
        ?: PreferenceDataStoreFactory.create {
            File(context.applicationContext.filesDir, "datastore/shared_preferences.preferences_pb")
        }.also { store = it }
}

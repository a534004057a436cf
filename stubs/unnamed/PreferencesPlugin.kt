package unnamed

import android.content.Context

/**
 * Stand-in for the preferences plugin object, which holds the app's context.
 */
class PreferencesPlugin(val context: Context)

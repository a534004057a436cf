package unnamed

/**
 * Stand-in for Flutter's listener of permission request results.
 */
interface RequestPermissionsResultListener {
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray): Boolean
}

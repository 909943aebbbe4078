package app.permissions

/**
 * Asks the user for runtime permissions on behalf of a screen. The screen hands every
 * onRequestPermissionsResult it gets to onRequestPermissionsResult, which tells the callback of the
 * pending request.
 */
interface PermissionController {
    fun requestPermissions(permissions: Array<String>, callback: PermissionCallback)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}

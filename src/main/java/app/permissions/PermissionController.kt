package app.permissions

/**
 * Asks for runtime permissions on behalf of a screen; the screen forwards its permission results
 * here so the waiting callback hears the answer.
 */
interface PermissionController {
    fun requestPermissions(permissions: Array<String>, callback: PermissionCallback)

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}

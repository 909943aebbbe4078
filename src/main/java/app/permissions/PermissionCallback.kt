package app.permissions

/** Told whether the runtime permissions asked for were granted. */
interface PermissionCallback {
    fun onPermissionsGranted(permissions: Array<String>)

    fun onPermissionsDenied()
}

package app.permissions

/** Told how the user answered a permission request made through a PermissionController. */
interface PermissionCallback {
    fun onPermissionsGranted(permissions: Array<String>)

    fun onPermissionsDenied()
}

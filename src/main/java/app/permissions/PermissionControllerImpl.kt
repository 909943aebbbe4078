package app.permissions

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * Requests permissions through the fragment, one request at a time: a new request replaces the
 * pending callback. The answer counts as granted only when every permission asked for was granted.
 */
class PermissionControllerImpl(private val fragment: Fragment) : PermissionController {

    private var pending: PermissionCallback? = null

    override fun requestPermissions(permissions: Array<String>, callback: PermissionCallback) {
        pending = callback
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        pending = null
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionsGranted(permissions)
        } else {
            callback.onPermissionsDenied()
        }
    }

    companion object {
        /** The location request code the filters screen also asks with (and keeps its never-ask-again flag under). */
        const val REQUEST_CODE = 11
    }
}

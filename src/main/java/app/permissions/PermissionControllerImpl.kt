package app.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Requests permissions through [fragment]. Permissions already granted answer at once; otherwise
 * the callback waits for the result the fragment forwards with request code 11.
 */
open class PermissionControllerImpl(private val fragment: Fragment) : PermissionController {
    private var pending: PermissionCallback? = null

    override fun requestPermissions(permissions: Array<String>, callback: PermissionCallback) {
        val context = fragment.context ?: return callback.onPermissionsDenied()
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionsGranted(permissions)
            return
        }
        pending = callback
        @Suppress("DEPRECATION")
        fragment.requestPermissions(permissions, REQUEST_CODE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        val callback = pending ?: return
        pending = null
        // An empty result means the prompt was cancelled, which counts as a denial.
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            callback.onPermissionsGranted(permissions)
        } else {
            callback.onPermissionsDenied()
        }
    }

    companion object {
        const val REQUEST_CODE = 11
    }
}

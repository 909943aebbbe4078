package routing

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Tells which of the app's processes is running: LeakCanary analyses heap dumps in a process of its
 * own, named after the package with a ":leakcanary" suffix.
 */
class RouteService private constructor(private val context: Context) {

    fun isLeakCanaryProcess(): Boolean = processName() == context.packageName + LEAK_CANARY_PROCESS

    private fun processName(): String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        Application.getProcessName()
    } else {
        (context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
            ?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }

    companion object {
        private const val LEAK_CANARY_PROCESS = ":leakcanary"

        fun of(context: Context) = RouteService(context)
    }
}

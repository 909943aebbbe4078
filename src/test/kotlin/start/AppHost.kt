package start

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import java.io.File
import java.util.TimerTask

/**
 * The host's part of a start under Robolectric: launches the manifest's launcher activity, runs the
 * main looper while the app's background work answers, and opens each activity the app starts, as a
 * device would. Reads what the screen shows.
 */
class AppHost {
    private val controllers = mutableListOf<ActivityController<out Activity>>()

    /** The activity in front: the last one opened that is not finishing. */
    val activity: Activity get() = controllers.last { !it.get().isFinishing }.get()

    fun launch(uri: Uri? = null, extras: Map<String, String> = emptyMap()): AppHost {
        // A start is a new process: the activities of the starts before it stop, so they no longer
        // hear the app-wide notifications (a login) and load with this start.
        current?.controllers?.filter { (it.get() as LifecycleOwner).lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) }
            ?.forEach { it.pause().stop() }
        current = this
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        uri?.let { intent.action = Intent.ACTION_VIEW; intent.data = it }
        extras.forEach { (k, v) -> intent.putExtra(k, v) }
        open(intent)
        return settle()
    }

    /** Ends the app's activities, as the end of its process does. */
    fun close(): AppHost {
        controllers.filter { !it.get().isDestroyed }.forEach { it.get().finish(); it.pause().stop().destroy() }
        return this
    }

    /**
     * Runs the main looper until nothing new happens for a while: no activity started, no message,
     * no call of the app's HTTP client in flight (however slow the machine, a step waits for its answer).
     * A countdown's tick (posted once a second from a Timer's thread) is run but is not new work.
     */
    fun settle(quietMillis: Long = 1500, maxMillis: Long = 30000): AppHost {
        val app = RuntimeEnvironment.getApplication()
        val end = System.currentTimeMillis() + maxMillis
        var quietSince = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val looper = shadowOf(Looper.getMainLooper())
            val busy = !looper.isIdle && hasWork(Looper.getMainLooper()) || callsInFlight()
            looper.idle()
            val next = shadowOf(app).nextStartedActivity
            if (next != null) open(next)
            if (busy || next != null) quietSince = System.currentTimeMillis()
            else if (System.currentTimeMillis() - quietSince > quietMillis) break
            Thread.sleep(20)
        }
        return this
    }

    /**
     * True while a call of the app's OkHttp clients runs: OkHttp names the thread that runs a call
     * after the call's URL until the call and its callback are done ("OkHttp http://...").
     */
    private fun callsInFlight(): Boolean {
        var group = Thread.currentThread().threadGroup
        while (group.parent != null) group = group.parent
        val threads = arrayOfNulls<Thread>(group.activeCount() + 16)
        return threads.take(group.enumerate(threads)).any { it!!.name.startsWith("OkHttp http") }
    }

    /** True when a due message of the main queue is something other than a countdown's tick. */
    private fun hasWork(main: Looper): Boolean = synchronized(main.queue) {
        val next = Message::class.java.getDeclaredField("next").apply { isAccessible = true }
        var message = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
            .get(main.queue) as Message?
        while (message != null && message.getWhen() <= SystemClock.uptimeMillis()) {
            if (!isTick(message.callback)) return true
            message = next.get(message) as Message?
        }
        false
    }

    /** A runnable made inside a TimerTask's run, or a named tick the task posts. */
    private fun isTick(callback: Runnable?): Boolean {
        val type = callback?.javaClass ?: return false
        val maker = Class.forName(type.name.substringBefore("\$\$Lambda"), false, type.classLoader)
        return TimerTask::class.java.isAssignableFrom(maker) || type.simpleName.endsWith("Tick")
    }

    private fun open(intent: Intent) {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) {
            // The task is cleared: every activity in it finishes and is destroyed.
            close()
        } else {
            controllers.lastOrNull()?.takeIf { !it.get().isFinishing }?.pause()?.stop()
        }
        // As on a device, an activity that finishes in onCreate is neither started nor resumed.
        val controller = Robolectric.buildActivity(type, intent).create()
        if (!controller.get().isFinishing) controller.start().postCreate(null).resume().visible()
        controllers.add(controller)
    }

    /** Clicks the view with [id] in the front activity, then settles. */
    fun click(id: Int): AppHost {
        activity.findViewById<View>(id)!!.performClick()
        return settle()
    }

    /** The fragments shown, outermost first, indented by depth. */
    fun fragments(): List<String> {
        val out = mutableListOf<String>()
        fun walk(fragments: List<Fragment>, depth: Int): Unit = fragments.forEach {
            out.add("  ".repeat(depth) + it.javaClass.name + if (it.isVisible) "" else " (hidden)")
            if (it.isAdded) walk(it.childFragmentManager.fragments, depth + 1)
        }
        (activity as? FragmentActivity)?.let { walk(it.supportFragmentManager.fragments, 0) }
        return out
    }

    /** The texts of the visible text views, in layout order. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    /**
     * What the screen shows under [root], read as a user reads it: top to bottom, then left to right.
     * A shown text view gives its text; a shown text box gives its id name in brackets (and its text).
     */
    fun screen(root: View = activity.window.decorView): List<String> {
        val out = mutableListOf<Pair<IntArray, String>>()
        fun walk(view: View) {
            if (!view.isShown || view.height == 0) return
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            if (view is EditText) out.add(at.reversedArray() to "[" + view.resources.getResourceEntryName(view.id) + "]" + view.text)
            else if (view is TextView && view.text.isNotBlank()) out.add(at.reversedArray() to view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return out.sortedWith(compareBy({ it.first[0] }, { it.first[1] })).map { it.second }
    }

    /**
     * The texts of the rows [list] lays out (each keyed by its view's id name), its rows scrolled into
     * view one after another from the first, as a user scrolls through; a list with no room lays out none.
     */
    fun rows(list: RecyclerView): List<Map<String, String>> = rows(list) { row ->
        val out = mutableMapOf<String, String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.id != View.NO_ID) out[view.resources.getResourceEntryName(view.id)] = view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(row)
        out
    }

    /** What [read] takes from each row view [list] lays out, each read once scrolled into view (see above). */
    fun <T> rows(list: RecyclerView, read: (View) -> T): List<T> = (0 until list.adapter!!.itemCount).mapNotNull { position ->
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        list.layoutManager!!.findViewByPosition(position)?.let(read)
    }

    fun savePng(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    companion object {
        /** The host of the last start. */
        private var current: AppHost? = null

        /** The stand-in API server all starts talk to (the application points the app at it). */
        val server: StandInServer by lazy { StandInServer().start() }
    }
}

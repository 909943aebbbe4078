package start

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The texts of the first of the views [textIds] each row that [list] lays out holds, in the list's order, scrolled
 * through from its top a row at a time (a frame is run after each step). A list with no room lays
 * out no row, so it gives none.
 */
fun rowTexts(list: RecyclerView, vararg textIds: Int): List<String> {
    val texts = sortedMapOf<Int, String>()
    var position = 0
    while (position < (list.adapter?.itemCount ?: 0)) {
        scrollTo(list, position)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            textIds.asSequence().mapNotNull { row.findViewById<TextView>(it) }.firstOrNull()?.let { texts[list.getChildAdapterPosition(row)] = it.text.toString() }
        }
        position = maxOf(position, texts.keys.maxOrNull() ?: -1) + 1
    }
    return texts.values.toList()
}

/** Scrolls [list] to show the row at [position] on top and runs a frame, which lays the rows out. */
fun scrollTo(list: RecyclerView, position: Int) {
    (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
}

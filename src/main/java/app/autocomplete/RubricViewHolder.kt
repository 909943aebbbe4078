/*
 * Holds the label TextView of one rubric row, found by the platform text1 id.
 */
package app.autocomplete

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class RubricViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val label: TextView = itemView.findViewById(android.R.id.text1)!!
}

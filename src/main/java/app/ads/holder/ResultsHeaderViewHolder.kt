package app.ads.holder

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ResultsHeaderBinding

/**
 * The row above the results that tells how many were found.
 */
class ResultsHeaderViewHolder(itemBinding: ResultsHeaderBinding) : RecyclerView.ViewHolder(itemBinding.root) {
    val resultsText: TextView = itemBinding.tvResults
}

/*
 * Shows a list of classified options in a RecyclerView, with one OptionView per row. Each row view
 * is built in code with full width and a 15 dp top margin. Binding maps an option's icon, color,
 * label, description and status into an OptionViewModel.
 */
package app.gallery2

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedOptions
import app.livedata.DimensionUtils.dpToPx
import widgets.OptionView
import widgets.OptionViewModel

internal class OptionsAdapter(private var options: List<ModelClassifiedOptions>) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {
	inner class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
		fun bind(option: ModelClassifiedOptions) {
			(itemView as? OptionView)?.let {
				val viewModel = OptionViewModel(
					option.picto?.iconRes,
					option.color?.colorRes,
					option.label,
					option.description,
					option.statusOption
				)
				it.setViewModel(viewModel)
			}
		}
	}
	
	override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
		holder.bind(options[position])
	}
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
		val context = parent.context
		val view = OptionView(context)
		val params = ConstraintLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
		)
		
		// The 15 dp are converted to pixels with the parent's context for each new row.
		params.setMargins(0, dpToPx(context, 15f).toInt(), 0, 0)
		view.layoutParams = params
		return OptionViewHolder(view)
	}
	
	override fun getItemCount(): Int {
		return options.size
	}
}

/*
 * Binds a mutable list of alerts to rows showing a title, a description, an optional frequency and
 * a selection checkbox, and forwards row taps to AlertFragmentCallbacks. The adapter stores no
 * selection itself: each bind asks the listener through isSelected. There is a single view type,
 * so every holder is an AlertViewHolder.
 */
package app.favorite.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelAlert
import app.callbacks.AlertFragmentCallbacks
import ui.binding.AlertItemBinding

class AlertsAdapter(
    private val list: MutableList<ModelAlert>,
    private val context: Context,
    listener: AlertFragmentCallbacks,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held through the weak() delegate and filled from the constructor argument in init. Every use
     * goes through ?., so with no listener taps do nothing and checkboxes show unchecked.
     */
    private var listener: AlertFragmentCallbacks? by weak()

    init {
        this.listener = listener
    }

    /**
     * Looks up the row's views once per holder so binds do not search the layout again.
     */
    inner class AlertViewHolder(itemBinding: AlertItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val nameView = itemBinding.alertName
        val categoryView = itemBinding.alertCategory
        val frequencyView = itemBinding.frequency
        val bellIcon = itemBinding.bellIcon
        val editButton = itemBinding.editButton
        val checkboxIcon = itemBinding.checkboxAlerts
        val checkboxArea = itemBinding.checkboxAreaLayout
        val infoArea = itemBinding.infoAreaLayout
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val alert = list[position]
        // The cast holds because onCreateViewHolder only ever creates AlertViewHolder.
        val viewHolder = holder as AlertViewHolder

        viewHolder.nameView.text = alert.title
        viewHolder.categoryView.text = alert.description

        // Both branches set the label's visibility and the bell drawable, so a recycled row never
        // keeps the previous alert's look. A frequency shows its title and the red bell; null
        // hides the label and shows the black bell.
        alert.frequency.let { frequency ->
            if(frequency != null) {
                viewHolder.frequencyView.visibility = View.VISIBLE
                viewHolder.frequencyView.text = frequency.title
                viewHolder.bellIcon.background = ContextCompat.getDrawable(context, R.drawable.bell_red)
            } else {
                viewHolder.frequencyView.visibility = View.GONE
                viewHolder.bellIcon.background = ContextCompat.getDrawable(context, R.drawable.bell_black)
            }
        }

        // A missing listener yields false, drawing the unchecked box.
        val checkboxId = listener?.isSelected(alert.id) ?: false
        viewHolder.checkboxIcon.background = if (checkboxId) {
            ContextCompat.getDrawable(context, R.drawable.checkbox_checked)
        } else {
            ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked)
        }

        // Each of the three areas calls a different callback; the position passed is the one
        // captured at bind time.
        viewHolder.infoArea.setOnClickListener {
            listener?.searchWithFilters(alert.filters)
        }

        viewHolder.editButton.setOnClickListener {
            listener?.openEditAlert(alert, position)
        }

        viewHolder.checkboxArea.setOnClickListener {
            listener?.toggleSelection(alert.id, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AlertItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return AlertViewHolder(binding)
    }

}

/*
 * Shows a fixed list of CardModel entries as InfoCardView cards that are built in code rather than
 * inflated. onCreateViewHolder sizes each card for a tablet or a phone. onBindViewHolder passes
 * the model, its position and the current listener to the holder, which attaches a click callback
 * only when a listener is present. Each click reaches onApplicationClick with the position
 * captured at bind time.
 */
package app.home.ui

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
import core.AppContainer
import app.error.weak
import app.livedata.DimensionUtils
import app.ui.card.ApplicationClickListener
import app.ui.card.CardModel
import app.ui.card.InfoCardView

class ApplicationsAdapter(
    private val applications: List<CardModel>,
    listener: HomeOurApplicationsAdapterListener
) : RecyclerView.Adapter<ApplicationsAdapter.ApplicationViewHolder>() {
    /**
     * Set through the weak delegate from the constructor argument in init. It is read again on
     * every bind, and while it is null, cards are bound without a click callback.
     */
    private var listener by weak<HomeOurApplicationsAdapterListener?>()

    init {
        // Stops RecyclerView from restoring saved scroll state while the adapter has no items.
        stateRestorationPolicy = PREVENT_WHEN_EMPTY
        this.listener = listener
    }

    inner class ApplicationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * With a null clickListener, the card is bound without a callback, so taps on it do
         * nothing.
         */
        fun bind(model: CardModel, boundPosition: Int, clickListener: HomeOurApplicationsAdapterListener?) {
            clickListener?.let {
                (itemView as InfoCardView).bind(
                    model,
                    listener = object : ApplicationClickListener {
                        override fun onClick() {
                            // only forward the click if the holder still shows the bound position
                            if (this@ApplicationViewHolder.adapterPosition == boundPosition) {
                                clickListener.onApplicationClick(boundPosition)
                            }
                        }
                    }
                )
            } ?: (itemView as InfoCardView).bind(model)
        }
    }

    override fun onBindViewHolder(holder: ApplicationViewHolder, position: Int) =
        holder.bind(applications[position], position, listener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ApplicationViewHolder {
        val view = InfoCardView(parent.context)
        // Tablets get a fixed 335 dp width, and phones get the screen width minus 30 dp. For
        // example, if dpToPx turns 30f into 90 on a screen 1080 px wide, the card is 990 px wide.
        if (AppContainer.services().device().isTablet()) {
            view.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    DimensionUtils.dpToPx(
                        parent.context,
                        335f
                    ).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        } else {
            view.setLayoutParams(
                ConstraintLayout.LayoutParams(
                    (parent.context.resources.displayMetrics.widthPixels.toFloat() - DimensionUtils.dpToPx(parent.context, 30f)).toInt(),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }
        return ApplicationViewHolder(view)
    }

    override fun getItemCount(): Int {
        return applications.size
    }
}

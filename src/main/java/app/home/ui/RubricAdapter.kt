/*
 * Lists ModelRubric entries as icon-and-label cells whose text colour and click action depend on
 * the rubric id. onCreateViewHolder resizes a freshly inflated cell only when there are more
 * rubrics than fit side by side. It measures against the width the listener reports, or the screen
 * width when there is no listener. On a click, trackRubricClick runs first, then the listener's
 * onRubricClick or onSearch is called.
 */
package app.home.ui

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
import app.adoption.loadImage
import app.analytics.TrackingEvent
import core.AppContainer
import app.error.weak
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.frontend.controllers.home.listeners.HomeViewListener
import kotlin.math.floor
import ui.binding.RubricItemBinding

class RubricAdapter(
    private val rubrics: List<ModelRubric>,
    listener: HomeViewListener
) : RecyclerView.Adapter<RubricAdapter.RubricViewHolder>() {

    /**
     * Read at sizing, bind and click time. When it is null, sizing falls back to the full screen
     * width and clicks only reach tracking.
     */
    private var listener: HomeViewListener? by weak()

    class RubricViewHolder(itemBinding: RubricItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val iconView = itemBinding.ivRubric
        val textView = itemBinding.tvRubric
    }

    // Number of items of the given width that fit in the list width
    private fun columnCount(itemWidth: Int) = floor(
        ((listener?.availableWidth(this@RubricAdapter) ?: Resources.getSystem().displayMetrics.widthPixels) / itemWidth).toDouble()
    ).toInt()

    // Spreads the visible columns over 90% of the list width, never below 90px
    private fun itemWidth(inflatedView: View) = run {
        // Any layout width under 90, including negative values such as MATCH_PARENT or
        // WRAP_CONTENT, is counted as 90 px.
        val v = if (inflatedView.layoutParams.width < 90) 90 else inflatedView.layoutParams.width
        val columnCount = columnCount(v)
        val parentWidth = listener?.availableWidth(this) ?: Resources.getSystem().displayMetrics.widthPixels
        // Example with a 1000 px list: a 200 px cell gives 5 columns and floor(900 / 5) = 180 px.
        // An 80 px cell counts as 90, giving 11 columns, and floor(900 / 11) = 81 is raised to the
        // 90 px floor. A zero column count keeps v.
        val w = (0.9 * parentWidth)
        (if (columnCount == 0) v.toDouble() else floor(w / columnCount)).toInt().takeIf { it >= 90 } ?: 90
    }

    init {
        stateRestorationPolicy = PREVENT_WHEN_EMPTY
        this.listener = listener
    }

    private fun trackRubricClick(rubric: ModelRubric) {
        // Only ids -400, -500 and -600 send an event. Ids -700 and 25, like all other ids, return
        // without tracking.
        when (rubric.id) {
            -400 -> AppContainer.services().tracker().trackEvent(TrackingEvent.RentalRubricClick)
            -500 -> AppContainer.services().tracker().trackEvent(TrackingEvent.SearchRubricClick)
            -600 -> AppContainer.services().tracker().trackEvent(TrackingEvent.HighlightedRubricClick)
            else -> {
                return
            }
        }
    }

    override fun onBindViewHolder(holder: RubricViewHolder, position: Int) {
        holder.run {
            val rubric = rubrics[position]
            textView.text = rubric.name.capitalize()
            // Ids -700, -600 and 25 use the primary colour and open the rubric. Ids -400 and -500
            // also use the primary colour but start a search of the rental or search catalogue.
            // Every other id gets grey text and opens the rubric.
            when (rubric.id) {
                -700, -600, 25 -> {
                    textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    itemView.setOnClickListener {
                        trackRubricClick(rubric)
                        listener?.onRubricClick(rubric, rubric.id)
                    }
                }
                -400, -500 -> {
                    textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.colorPrimary))
                    itemView.setOnClickListener {
                        when (rubric.id) {
                            -400 -> {
                                trackRubricClick(rubric)
                                listener?.onSearch(ModelSearchQuery(CatalogType.RENTAL))
                            }
                            -500 -> {
                                trackRubricClick(rubric)
                                listener?.onSearch(ModelSearchQuery(CatalogType.SEARCH))
                            }
                        }
                    }
                }
                else -> {
                    textView.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.grey_text))
                    itemView.setOnClickListener {
                        trackRubricClick(rubric)
                        listener?.onRubricClick(rubric, rubric.id)
                    }
                }
            }

            // Each bind loads either the rubric image or the placeholder into iconView, so a
            // reused holder never keeps the previous row's icon.
            rubric.image?.let {
                Glide.with(iconView.context)
                    .loadImage(it)
                    .into(iconView)
            }
                ?: Glide.with(iconView.context).loadImage(
                    ImageDescriptor.IntDescriptor(
                        R.drawable.ic_ic_placeholder
                    )
                ).into(iconView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubricViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return RubricViewHolder(RubricItemBinding.inflate(inflater, parent, false).apply {
            // The check uses the full rubric count. Cells keep their inflated width when every
            // rubric fits across at that width, and otherwise take the width from itemWidth.
            if (itemCount > columnCount(root.layoutParams.width)) {
                root.layoutParams.width = itemWidth(root)
            }
        })
    }

    override fun getItemCount(): Int {
        return rubrics.size
    }

    companion object
}

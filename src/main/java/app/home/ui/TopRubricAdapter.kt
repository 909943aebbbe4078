/*
 * Shows ModelRubric entries as tiles with a rounded, center-cropped image and a capitalised label,
 * and each tile starts a search for its rubric when tapped. The listener is held directly and
 * never null. It reports the list width that columnCount and itemWidth use when onCreateViewHolder
 * decides whether to resize a tile, and it receives onSearch on clicks. trackTopRubricClick
 * chooses its event set from rubricType and the tile's position.
 */
package app.home.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
import app.analytics.TrackingEvent
import app.adoption.loadImage
import core.AppContainer
import app.ui.home.RubricType
import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import eu.fenrifen.mbd.frontend.controllers.home.listeners.HomeViewListener
import kotlin.math.floor
import ui.binding.TopRubricItemBinding

class TopRubricAdapter(
    private val rubriques: List<ModelRubric>,
    private val listener: HomeViewListener,
    private val rubricType: RubricType
) : RecyclerView.Adapter<TopRubricAdapter.TopRubricViewHolder>() {

    class TopRubricViewHolder(itemBinding: TopRubricItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        val iconView = itemBinding.ivTopRubrique
        val textView = itemBinding.tvTopRubrique
    }

    // Number of items of the given width that fit in the list width
    private fun columnCount(itemWidth: Int) = floor(
        (listener.availableWidth(this@TopRubricAdapter) / itemWidth).toDouble()
    ).toInt()

    // Spreads at least two columns over 90% of the list width, never below 90px
    private fun itemWidth(inflatedView: View) = run {
        // Layout widths under 90, including negative MATCH_PARENT or WRAP_CONTENT values, are
        // counted as 90 px.
        val v = if (inflatedView.layoutParams.width < 90) 90 else inflatedView.layoutParams.width
        // At least two columns are always assumed, so a tile takes at most 45% of the list width
        // unless the 90 px floor applies. Example: with a 600 px list and a 400 px tile, one
        // column fits, which is raised to 2, giving floor(540 / 2) = 270 px.
        val columnCount = columnCount(v).takeIf { it > 1 } ?: 2
        floor((0.9 * listener.availableWidth(this@TopRubricAdapter)) / columnCount).toInt().takeIf { it >= 90 } ?: 90
    }

    init {
        stateRestorationPolicy = PREVENT_WHEN_EMPTY
    }

    private fun trackTopRubricClick(i: Int) {
        // Top rubrics and other rubrics report separate events. Only positions 0 to 4 are tracked,
        // and later positions return without an event.
        if (rubricType == RubricType.Top) {
            when (i) {
                0 -> AppContainer.services().tracker().trackEvent(TrackingEvent.TopRubricFirstClick)
                1 -> AppContainer.services().tracker().trackEvent(TrackingEvent.TopRubricSecondClick)
                2 -> AppContainer.services().tracker().trackEvent(TrackingEvent.TopRubricThirdClick)
                3 -> AppContainer.services().tracker().trackEvent(TrackingEvent.TopRubricFourthClick)
                4 -> AppContainer.services().tracker().trackEvent(TrackingEvent.TopRubricFifthClick)
                else -> {
                    return
                }
            }
        } else {
            when (i) {
                0 -> AppContainer.services().tracker().trackEvent(TrackingEvent.RubricFirstClick)
                1 -> AppContainer.services().tracker().trackEvent(TrackingEvent.RubricSecondClick)
                2 -> AppContainer.services().tracker().trackEvent(TrackingEvent.RubricThirdClick)
                3 -> AppContainer.services().tracker().trackEvent(TrackingEvent.RubricFourthClick)
                4 -> AppContainer.services().tracker().trackEvent(TrackingEvent.RubricFifthClick)
                else -> {
                    return
                }
            }
        }
    }

    override fun onBindViewHolder(holder: TopRubricViewHolder, i: Int) {
        val rubric = rubriques[i]
        holder.textView.text = rubric.name.capitalize()

        (if (!AppContainer.services().device().isTablet()) {
            Glide.with(holder.itemView.context).loadImage(
                rubric.image ?: ImageDescriptor.IntDescriptor(R.drawable.ic_ic_placeholder)
            )
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(5))
        } else {
            Glide.with(holder.itemView.context).loadImage(
                rubric.image ?: ImageDescriptor.IntDescriptor(R.drawable.ic_ic_placeholder)
            )
                .centerCrop()
                .transform(CenterCrop(), RoundedCorners(5))
        }).into(holder.iconView)
        // The listener captures the bind-time position i for tracking and builds the search query
        // from the rubric itself.
        holder.itemView.setOnClickListener {
            trackTopRubricClick(i)
            listener.onSearch(ModelSearchQuery(rubric))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): TopRubricViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TopRubricViewHolder(TopRubricItemBinding.inflate(inflater, parent, false).apply {
            // A tile is resized only when there are more rubrics than fit across at its inflated
            // width.
            if (itemCount > columnCount(root.layoutParams.width)) {
                root.layoutParams.width = itemWidth(root)
            }
        })
    }

    override fun getItemCount(): Int {
        return rubriques.size
    }

    companion object
}

/*
 * Binds rows of a RecyclerView listing the user's own classifieds, through a sealed holder with
 * two kinds: a full item row and a loading row. The item holder's bind fills every view from a
 * ModelMyClassified plus per-row selection flags. It resets each view that a recycled row may
 * still hold from its previous item. It then wires clicks to an optional listener, ignoring clicks
 * that arrive after the row's position has changed.
 */
package app.classifieds.adapter

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.mbdiffusion.agriaffaires.R

import app.adoption.addScaleTypeListener
import app.adoption.loadImage

import app.catalog.LabelStore

import eu.fenrifen.mbd.backend.models.classified.ModelMyClassified

import ui.binding.ItemAdBinding
import ui.binding.ItemAdLoadingBinding
import app.livedata.DimensionUtils
import app.strings.StringKeys
import core.AppContainer
import eu.fenrifen.mbd.frontend.controllers.account.listeners.AccountAdListingAdapterListener

/**
 * The private constructor means only the holders nested here can extend this class, so an adapter
 * can match exhaustively on the two kinds.
 */
sealed class ClassifiedViewHolder private constructor(view: View) : RecyclerView.ViewHolder(view) {

    class ClassifiedItemHolder(itemBinding: ItemAdBinding) : ClassifiedViewHolder(itemBinding.root) {

        /**
         * Read once per holder; the grey selection-mode background is applied only when this is
         * true.
         */
        private val selectionEnabled = AppContainer.services().device().isTablet()

        private val title: TextView = itemBinding.tvTitle
        private val rubric: TextView = itemBinding.tvRubric
        private val creationDate: TextView = itemBinding.tvCreation
        private val expirationDate: TextView = itemBinding.tvExpiration
        private val price: TextView = itemBinding.tvPriceNormal
        private val callsCount: TextView = itemBinding.tvCalls
        private val messagesCount: TextView = itemBinding.tvMsgs
        private val viewsCount: TextView = itemBinding.tvViews
        private val imagesCountLayout: ConstraintLayout = itemBinding.clImagesNumberNormal
        private val imagesCount: TextView = itemBinding.tvNumberImagesNormal
        private val adImage: ImageView = itemBinding.ivAdNormal
        private val stateText: TextView = itemBinding.tvState
        private val stateIcon: ImageView = itemBinding.ivState
        private val selectedIcon: ImageView = itemBinding.selected
        private val optionsLayout: LinearLayout = itemBinding.optionsLL
        private val oldPrice: TextView = itemBinding.oldPriceFlashTextView
        private val checkbox: ImageView = itemBinding.checkbox
        private val topLayout: ConstraintLayout = itemBinding.topCL

        init {
            // Set once because paint flags persist across binds; the OR keeps any flags already on
            // the paint.
            oldPrice.paintFlags = oldPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }

        fun bind(
            classified: ModelMyClassified,
            isSelected: Boolean,
            isSelectionMode: Boolean,
            position: Int,
            listener: AccountAdListingAdapterListener?
        ) {
            // Both branches set the selected icon and the checkbox drawable, so a recycled row
            // never keeps the previous item's selection look.
            if (isSelected) {
                selectedIcon.visibility = View.VISIBLE
                checkbox.setImageResource(R.drawable.transparent_view)
            } else {
                selectedIcon.visibility = View.GONE
                checkbox.setImageResource(R.drawable.ic_checkbox_disabled)
            }

            val topLayoutBackgroundColor =
                if (isSelectionMode && selectionEnabled) R.color.grey_selected else R.color.white
            topLayout.setBackgroundColor(
                ContextCompat.getColor(
                    topLayout.context, topLayoutBackgroundColor
                )
            )

            title.text = classified.title
            // Nulls are dropped before joining, so rubric "Tractors" with properties "4WD" gives
            // "Tractors - 4WD", only the rubric gives "Tractors", and both null give an empty
            // text.
            rubric.text = listOfNotNull(classified.rubric, classified.properties).joinToString(" - ")

            // Only the date part is bold. With no creation date the text becomes a single space.
            creationDate.text = classified.creationDate?.let { creationDate ->
                SpannableStringBuilder().append("${AppContainer.services().labelStore().localize(StringKeys.Classified.CREATED_ON.key)}: ")
                    .append(creationDate, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            } ?: " "

            // The text is null, clearing the view, unless both the expiration date and its title
            // are present.
            expirationDate.text = classified.expirationDate?.let { expirationDate ->
                classified.expirationDateTitle?.let {expirationDateTitle ->
                    SpannableStringBuilder()
                        .append("$expirationDateTitle ")
                        .append(expirationDate, StyleSpan(Typeface.BOLD), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }

            // Cleared first so the struck-through old price shows only when a discounted price
            // exists. Example: discounted "9 000" and price "10 000" show "9 000" with "10 000"
            // struck through. A price alone shows just that price, and with neither the price view
            // is hidden.
            oldPrice.text = null
            val priceToDisplay = classified.discountedPrice
            if (priceToDisplay != null) {
                price.text = priceToDisplay
                price.visibility = View.VISIBLE
                oldPrice.text = classified.price
            } else if (classified.price != null) {
                price.text = classified.price
                price.visibility = View.VISIBLE
            } else {
                price.visibility = View.GONE
            }

            // Missing indicators, or a missing count, display "0".
            callsCount.text = (classified.indicators?.clickPhoneCount?.toInt() ?: 0).toString()
            messagesCount.text = (classified.indicators?.messageCount?.toInt() ?: 0).toString()
            viewsCount.text = (classified.indicators?.viewCount?.toInt() ?: 0).toString()
            // nbImages null gives "0" with the badge hidden, 0 gives "0" hidden, and 3 gives "3"
            // with the badge visible.
            imagesCount.text =
                classified.nbImages?.toInt()?.also {
                    imagesCountLayout.visibility = if (it > 0) View.VISIBLE else View.GONE
                }?.toString() ?: run {
                    imagesCountLayout.visibility = View.GONE
                    "0"
                }

            classified.thumbnail?.let { imageDescriptor ->
                Glide.with(title.context).loadImage(imageDescriptor).addScaleTypeListener().into(adImage)
            } ?: run {
                // A missing thumbnail loads the no-photo drawable and centers it rather than
                // scaling it.
                Glide.with(title.context).load(R.drawable.icon_no_photo).into(adImage)
                adImage.scaleType = ImageView.ScaleType.CENTER
            }

            classified.status?.let { status ->
                val color = ContextCompat.getColor(title.context, status.statusColor?.colorRes ?: R.color.ad_state_grey)
                stateIcon.setImageResource(status.statusIcon?.iconRes ?: 0)
                ImageViewCompat.setImageTintList(stateIcon, ColorStateList.valueOf(color))
                stateText.setTextColor(color)
                stateText.text = status.label
            }

            // Emptied on every bind so option icons do not pile up on recycled rows. Options
            // lacking either a picto or a color are skipped.
            optionsLayout.removeAllViews()
            classified.options?.forEach { option ->
                if (option.picto != null && option.color != null) {
                    val color = ContextCompat.getColor(title.context, option.color!!.colorRes)
                    val imageView = AppCompatImageView(title.context).apply {
                        setImageResource(option.picto!!.iconRes)
                        ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(color))
                        // Each icon is an 18dp square.
                        layoutParams = LinearLayout.LayoutParams(
                            DimensionUtils.dpToPx(title.context, 18f).toInt(),
                            DimensionUtils.dpToPx(title.context, 18f).toInt()
                        ).also {
                            // Only icons after the first get a 10dp left margin, so spacing
                            // appears between icons and not before the first one.
                            if (optionsLayout.childCount != 0) {
                                it.setMargins(DimensionUtils.dpToPx(title.context, 10f).toInt(), 0, 0, 0)
                            }
                        }
                    }
                    optionsLayout.addView(imageView)
                }
            }

            listener?.run {
                itemView.setOnClickListener {
                    // The bound position is captured in the lambda; a click is ignored if the
                    // holder now sits at another adapter position and has not yet been rebound.
                    if (bindingAdapterPosition == position) {
                        onItemClicked(classified)
                    }
                }
                checkbox.setOnClickListener {
                    if (bindingAdapterPosition == position) {
                        // The row's new state: the opposite of the one it was bound with.
                        onCheckboxChanged(classified, position, !isSelected)
                    }
                }
            } ?: run {
                // Without a listener both handlers are cleared, so a recycled row cannot fire
                // callbacks for the item it showed before.
                itemView.setOnClickListener(null)
                checkbox.setOnClickListener(null)
            }
        }
    }

    /**
     * Has no bind step; it only exposes its progress bar to the adapter.
     */
    class LoadingHolder(itemBinding: ItemAdLoadingBinding) : ClassifiedViewHolder(itemBinding.root) {
        val bottomLoadingIndicator: ProgressBar = itemBinding.bottomLoadingIndicator
    }
}

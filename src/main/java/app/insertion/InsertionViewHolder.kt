/*
 * Builds and fills the four row views of the insertion list. The companion create dispatches on
 * the view type constant to a per-kind create. That create inflates the matching binding without
 * attaching it to the parent and installs a click that passes the holder itself to the adapter's
 * callback. Each bind sets every field it owns, showing or hiding optional parts, because holders
 * are recycled across rows. An unknown view type fails with IllegalStateException.
 */
package app.insertion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.adoption.loadImage
import app.ui.ChipFactory
import com.bumptech.glide.RequestManager
import com.google.android.material.chip.ChipGroup
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import com.bumptech.glide.request.RequestOptions
import app.strings.StringKeys
import ui.binding.AddressItemBinding
import ui.binding.ButtonItemBinding
import ui.binding.TitleItemBinding
import ui.binding.UserItemBinding

sealed class InsertionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    companion object Companion {

        /**
         * These four ids are returned by the adapter's getItemViewType and read back by create, so
         * they must stay distinct and match those branches.
         */
        const val VIEW_TYPE_USER = 0
        const val VIEW_TYPE_ADDRESS = 1
        const val VIEW_TYPE_TITLE = 2
        const val VIEW_TYPE_BUTTON = 3

        fun create(
            viewType: Int,
            parent: ViewGroup,
            clickListener: (InsertionViewHolder) -> Unit
        ): InsertionViewHolder = when (viewType) {
            VIEW_TYPE_USER -> UserViewHolder.create(parent, clickListener)
            VIEW_TYPE_ADDRESS -> AddressViewHolder.create(parent, clickListener)
            VIEW_TYPE_TITLE -> TitleViewHolder.create(parent, clickListener)
            VIEW_TYPE_BUTTON -> ButtonViewHolder.create(parent, clickListener)
            else -> error("View holder not available for view type: $viewType")
        }
    }

    class UserViewHolder(
        itemBinding: UserItemBinding
    ) : InsertionViewHolder(itemBinding.root) {

        companion object {
            /**
             * Passes false for attachToRoot because RecyclerView attaches item views itself; the
             * click covers the whole item view.
             */
            fun create(parent: ViewGroup, clickListener: (InsertionViewHolder) -> Unit): UserViewHolder = UserItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                    UserViewHolder(binding).also { holder ->
                        holder.itemView.setOnClickListener { clickListener(holder) }
                    }
                }
        }

        private val contactName: TextView = itemBinding.tvInsertionAdContactName
        private val contactPhone: TextView = itemBinding.tvInsertionAdContactPhone
        private val contactMobile: TextView = itemBinding.tvInsertionAdContactMobile
        private val contactEmail: TextView = itemBinding.tvInsertionAdContactEmail
        private val chipGroup: ChipGroup = itemBinding.chipGroup
        private val languagesContainer: ViewGroup = itemBinding.llInsertionAdContactLanguages
        private val avatar: ImageView = itemBinding.ivInsertionAdContact

        fun bind(
            item: ModelUserWrapper,
            selected: Boolean,
            imageLoader: RequestManager?
        ) {
            // A null lastName becomes an empty string, which leaves a trailing space after the
            // first name.
            contactName.text = "${item.user.firstName} ${item.user.lastName ?: ""}"
            // The chain yields null when there is no photo or no imageLoader, and the elvis then
            // sets the same drawable id directly. Otherwise Glide loads the photo circle-cropped,
            // with that id as placeholder.
            item.user.photo?.let { imageLoader?.loadImage(it) }
                ?.placeholder(2131165368)
                ?.apply(RequestOptions.circleCropTransform())
                ?.into(avatar) ?: avatar.setImageResource(2131165368)
            // The let block ends in an assignment, so it returns Unit and the run branch hides the
            // view only when phone is null. The localized label is followed by a period and a
            // colon before the number.
            item.user.phone?.let {
                contactPhone.visibility = View.VISIBLE
                contactPhone.text = "${AppContainer.services().labelStore().localize(StringKeys.CONTACT_PHONE.key)}. : ${item.user.phone}"
            } ?: run {
                contactPhone.visibility = View.GONE
            }
            // Mobile follows the same show-or-hide rule as phone.
            item.user.mobile?.let {
                contactMobile.visibility = View.VISIBLE
                contactMobile.text = "${AppContainer.services().labelStore().localize(StringKeys.CONTACT_MOBILE.key)}. : ${item.user.mobile}"
            } ?: run {
                contactMobile.visibility = View.GONE
            }
            contactEmail.text = item.user.email
            // Clearing first keeps chips from a previously bound user from piling up in a recycled
            // holder.
            chipGroup.removeAllViews()
            item.user.languages.orEmpty().forEach { language ->
                val chip = ChipFactory.createChip(itemView.context, language.name.capitalize())
                chipGroup.addView(chip)
            }
            // A null or empty language list leaves no chips, so the whole languages block is
            // hidden.
            languagesContainer.visibility = if (chipGroup.childCount <= 0) View.GONE else View.VISIBLE
            // The background is set on every bind so a recycled view never keeps the previous
            // row's selection look.
            itemView.background = ContextCompat.getDrawable(
                itemView.context,
                if (selected) R.drawable.address_item_background_selected else R.drawable.address_item_background
            )
        }
    }

    class AddressViewHolder(
        itemBinding: AddressItemBinding
    ) : InsertionViewHolder(itemBinding.root) {

        companion object {
            fun create(parent: ViewGroup, clickListener: (InsertionViewHolder) -> Unit): AddressViewHolder = AddressItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                    AddressViewHolder(binding).also { holder ->
                        holder.itemView.setOnClickListener { clickListener(holder) }
                    }
                }
        }

        private val street: TextView = itemBinding.addressStreet
        private val street2: TextView = itemBinding.addressStreet2
        private val postalCode: TextView = itemBinding.addressPostalCode
        private val stateCountry: TextView = itemBinding.addressStateCountry

        fun bind(
            item: ModelAddress,
            selected: Boolean
        ) {
            street.text = item.street
            // Null parts are dropped before joining, so a missing town gives just the zip code and
            // both missing give an empty text.
            postalCode.text = listOfNotNull(item.zipCode, item.town).joinToString(" ")
            // State and country are joined the same way, with a spaced dash between them.
            stateCountry.text = listOfNotNull(item.state, item.country).joinToString(" - ")
            // Both branches set visibility, since a recycled holder may have hidden street2 for an
            // earlier address.
            if (item.street2.isNullOrEmpty()) {
                street2.visibility = View.GONE
            } else {
                street2.visibility = View.VISIBLE
                street2.text = item.street2
            }
            itemView.background = ContextCompat.getDrawable(
                itemView.context,
                if (selected) R.drawable.address_item_background_selected else R.drawable.address_item_background
            )
        }
    }

    class TitleViewHolder(
        itemBinding: TitleItemBinding
    ) : InsertionViewHolder(itemBinding.root) {

        companion object {
            /**
             * Title rows get a click listener too, but the adapter does nothing for clicks on
             * TextRow.
             */
            fun create(parent: ViewGroup, clickListener: (InsertionViewHolder) -> Unit): TitleViewHolder = TitleItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                    TitleViewHolder(binding).also { holder ->
                        holder.itemView.setOnClickListener { clickListener(holder) }
                    }
                }
        }

        private val title: TextView = itemBinding.titleTextView

        fun bind(text: String) {
            title.text = text
        }
    }

    class ButtonViewHolder(
        itemBinding: ButtonItemBinding
    ) : InsertionViewHolder(itemBinding.root) {

        companion object {
            /**
             * Unlike the other holders, this one puts the click on the button alone, so taps
             * elsewhere on the row do nothing.
             */
            fun create(parent: ViewGroup, clickListener: (InsertionViewHolder) -> Unit): ButtonViewHolder = ButtonItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false).let { binding ->
                    ButtonViewHolder(binding).also { holder ->
                        holder.button.setOnClickListener { clickListener(holder) }
                    }
                }
        }

        private val button: Button = itemBinding.button

        fun setButtonText(text: String) {
            button.text = text
        }
    }
}

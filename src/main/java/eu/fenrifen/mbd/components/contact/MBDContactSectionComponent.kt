/*
 * A ConstraintLayout that inflates the contact section into itself and fills it from a
 * ContactSummary, binding an empty summary when it is built. bindUiModel writes the text fields
 * and hides or blanks each one that is empty. It shows the follow and dealer buttons only when the
 * summary has a type or title, and rebuilds one ContactView row per user. Button clicks become
 * ContactState values sent to listener, which is held through the weak delegate. Rows given this
 * component as their listener call onContactSelected, which forwards a Loaded state.
 */
package eu.fenrifen.mbd.components.contact

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.RequestManager
import app.contact2.ContactState
import app.contact2.ContactSummary
import app.contact2.ContactView
import app.contact2.MBDContactComponentListener
import app.adoption.loadImage
import app.livedata.hideIfEmpty
import app.livedata.invisibleIfEmpty
import com.mbdiffusion.agriaffaires.R
import contacts.LegalTermsFragment
import app.error.weak
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import ui.binding.AdContactSectionBinding

class MBDContactSectionComponent: ConstraintLayout, MBDContactComponentListener {

    /**
     * Every read and write of listener goes through this delegate, so the component only stores
     * what the delegate keeps.
     */
    private val listenerDelegate = weak<LegalTermsFragment?>()

    /**
     * Property initialisers run after the super call and before the constructor body, so the views
     * exist when setup binds the empty summary.
     */
    private val binding: AdContactSectionBinding =
        AdContactSectionBinding.inflate(LayoutInflater.from(context), this)

    var listener: LegalTermsFragment? by listenerDelegate

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Binding an empty summary first leaves every field in its empty state (hidden or blank)
        // until a real model is bound.
        setup(ContactSummary.createEmpty())
    }

    private fun setup(uiModel: ContactSummary) {
        bindUiModel(uiModel)
    }

    @SuppressLint("SetTextI18n")
    fun bindUiModel(uiModel: ContactSummary, glide: RequestManager? = null) {
        binding.contactTitle.text = uiModel.contactTitle
        // Falls back to a bundled drawable when the model has no image
        glide?.let { it.loadImage(uiModel.image ?: ImageDescriptor.IntDescriptor(2131165515))?.into(binding.companyLogo) }
        binding.contactCompanyName.text = uiModel.companyName
        binding.contactCompanyName.invisibleIfEmpty()
        binding.contactCompanyType.text = uiModel.companyActivity
        binding.contactCompanyType.invisibleIfEmpty()
        binding.contactMembershipLocation.text = uiModel.website
        binding.contactMembershipLocation.hideIfEmpty()
        binding.siretNumber.text = uiModel.mail
        binding.siretNumber.hideIfEmpty()
        binding.contactMembershipTime.text = uiModel.contactMembershipTime
        binding.contactMembershipTime.hideIfEmpty()
        // A non-null type shows both buttons and restores the follow button to enabled and full
        // alpha, undoing the dimming from an earlier click; a null type removes both buttons from
        // the layout.
        uiModel.type?.let { type ->
            binding.followMbdButton.visibility = View.VISIBLE
            binding.infoFollowButton.visibility = View.VISIBLE
            binding.followMbdButton.bindModel(type)
            binding.followMbdButton.isEnabled = true
            binding.followMbdButton.alpha = 1f
        } ?: run {
            binding.followMbdButton.visibility = View.GONE
            binding.infoFollowButton.visibility = View.GONE
        }

        binding.followMbdButton.setOnClickListener {
            // Disabling and dimming to 0.5 before notifying stops repeat taps until the next bind
            // with a non-null type re-enables the button.
            binding.followMbdButton.isEnabled = false
            binding.followMbdButton.alpha = .5f
            listener?.onStateChanged(ContactState.Failed(uiModel.featured))
        }
        binding.infoFollowButton.setImageResource(R.drawable.ic_info)
        binding.infoFollowButton.setOnClickListener {
            listener?.onStateChanged(ContactState.Idle) }
        // Clearing the rows first stops repeated binds from stacking duplicate contact rows.
        binding.contactsSection.removeAllViews()
        context?.let { context ->
            uiModel.users.forEach { contact ->
                val contactView = ContactView(context)
                contactView.bindModel(contact)
                // Rows only report clicks back to onContactSelected when the summary is public.
                if (uiModel.hasAddress) contactView.listener = this
                binding.contactsSection.addView(contactView)
            }
        }
        uiModel.title?.also { role ->
            binding.dealerButton.visibility = View.VISIBLE
            binding.dealerButton.bindUiModel(role)
        } ?: run {
            binding.dealerButton.visibility = View.GONE
        }
        // The click handler is set even when the dealer button is gone, so it is ready once a
        // later bind shows it.
        binding.dealerButton.setOnClickListener {
            listener?.onStateChanged(ContactState.Loading)
        }
    }

    /** Binds the summary, its logo loaded through requestManager (the contact section's form). */
    fun bindModel(model: ContactSummary, requestManager: RequestManager?) = bindUiModel(model, requestManager)

    /**
     * Passes the clicked contact on with the owner flag its row reported.
     */
    override fun onContactSelected(model: ModelUserWrapper, owner: Boolean) {
        listener?.onStateChanged(ContactState.Loaded(model, owner))
    }

}

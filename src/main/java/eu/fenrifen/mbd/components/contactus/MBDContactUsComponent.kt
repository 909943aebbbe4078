/*
 * A ConstraintLayout that shows a PhoneContact's name and number in two text views. It is built
 * with an empty contact, full width and content height. The setters are private, so outside code
 * changes the text only through bindUiModel or setModel.
 */
package eu.fenrifen.mbd.components.contactus

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.ContactUsBinding
import contact3.PhoneContact

class MBDContactUsComponent: ConstraintLayout {

    private val binding: ContactUsBinding =
        ContactUsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Reads back whatever the text view holds, or null when its text is null.
     */
    var name: String?
        get() = binding.name.text?.toString()
        private set(value) { binding.name.text = value }

    var number: String?
        get() = binding.number.text?.toString()
        private set(value) { binding.number.text = value }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setup(PhoneContact.empty())
    }


    private fun setup(uiModel: PhoneContact) {
        // Sets the component to fill its parent's width and wrap its content's height.
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: PhoneContact) {
        name = uiModel.name
        number = uiModel.number
    }

    /** Shows the contact's name and number, as bindUiModel does. */
    fun setModel(uiModel: PhoneContact) = bindUiModel(uiModel)
}

/*
 * Card view that inflates its layout into itself and shows a CardModel as a name, a description,
 * an optional icon and an action button. bind copies each model field into the views and installs
 * the button's click handler, while the read-only properties read the current text back from the
 * views. Construction binds an all-null model, so a new card starts with empty texts and a hidden
 * icon.
 */
package app.ui.card

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import button.ButtonColorScheme
import com.mbdiffusion.agriaffaires.R
import ui.binding.CardBinding

class InfoCardView(context: Context) : ConstraintLayout(context) {

    /**
     * Declared above init so it is inflated before setup runs, because Kotlin runs initializers in
     * declaration order.
     */
    private var binding: CardBinding? = CardBinding.inflate(LayoutInflater.from(context), this)
    var icon: Int? = null
        set(r) {
            // A null resource hides the image view instead of leaving an old image visible.
            if(r==null){
                getBinding().iconImageView.isGone = true
            } else{
                getBinding().iconImageView.setImageResource(r)
                getBinding().iconImageView.isGone = false
            }
            field = r
        }


    val name : String
        get() = getBinding().nameTextView.text.toString()

    val description : String
        get() = getBinding().descriptionTextView.text.toString()

    val buttonText : String
        get() = getBinding().actionButton.text.toString()


    private fun getBinding() = binding!!


    init {
        setup(CardModel.Factory.create())
    }

    private fun setup (model: CardModel){

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        bind(model)
    }

    fun bind(model: CardModel, listener: ApplicationClickListener? = null){
        // capitalize upper-cases only the first character, e.g. "tractor" becomes "Tractor"; null
        // stays null.
        setName(model.getName()?.capitalize())
        setDescription(model.getDescription()?.capitalize())
        icon = model.getIcon()
        setButtonText(model.getButtonText()?.capitalize())
        getBinding().actionButton.setOnClickListener { dispatchClick(listener,it) }
    }

    private fun dispatchClick(listener: ApplicationClickListener?, view: View) {
        listener?.onClick()
    }

    fun setName(s: String?){
        getBinding().nameTextView.text = s
    }

    fun setDescription(s: String?){
        getBinding().descriptionTextView.text = s
    }

    fun setButtonText(s: String?){
        getBinding().actionButton.bindModel(
            ButtonColorScheme(
                s, R.color.colorPrimary,
                R.color.colorPrimary_alpha_50
            )
        )
    }
}

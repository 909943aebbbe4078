/*
 * Shows a white, button-like row with a title, a description and an optional icon, and reports
 * clicks to a listener. Building the view inflates its children and runs setup with an empty
 * model, which installs the press feedback and a first binding. Callers then call bind with a real
 * model, which fills the texts, shows or hides the icon and replaces the click handler. The
 * handler picks which listener callback to fire by comparing the model's icon resource with three
 * known drawables.
 */
package app.badge

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.error.weak
import com.mbdiffusion.agriaffaires.R
import ui.binding.PartnerActionsBinding

class PartnerActionsButton @JvmOverloads constructor(
    context: Context,
) : ConstraintLayout(context) {

    /**
     * Passing this as the parent puts the inflated title, description and icon children inside
     * this layout.
     */
    private val binding: PartnerActionsBinding =
        PartnerActionsBinding.inflate(LayoutInflater.from(context), this)

    private val listenerDelegate = weak<PartnerActionsListener?>()

    var listener: PartnerActionsListener? by listenerDelegate

    init {
        // The empty model leaves both texts blank and the icon gone until bind is called with real
        // data.
        setup(PartnerActionsUiModel.empty())
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setup(uiModel: PartnerActionsUiModel) {
        background = ContextCompat.getDrawable(context, R.drawable.button_white)
        // This listener only swaps the background drawable and returns false in every branch, so
        // the touch still reaches the normal click handling and the click listener set in bind
        // still fires.
        setOnTouchListener { _, motionEvent ->
            background = when (motionEvent?.action) {
                MotionEvent.ACTION_DOWN -> ContextCompat.getDrawable(
                    context,
                    R.drawable.button_white_clicked,
                )
                // Cancel restores the normal drawable too, so a gesture taken over by a parent
                // does not leave the pressed look behind.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> ContextCompat.getDrawable(
                    context,
                    R.drawable.button_white,
                )
                else -> return@setOnTouchListener false
            }

            return@setOnTouchListener false
        }
        bind(uiModel)
    }


    /**
     * The setter is private, so only bind changes the shown title.
     */
    var title: String?
        get() =  binding.title.text?.toString()
        private set(value) {
            binding.title.text = value
        }
    /**
     * Each call replaces the previous click listener, and the new one captures this uiModel. For
     * example, a model whose icon is R.drawable.ic_finance_icon calls only onFinanceClicked, while
     * a null icon or any other drawable fires no callback.
     */
    fun bind(uiModel: PartnerActionsUiModel) {
        this.title = uiModel.title
        this.description = uiModel.description

        uiModel.icon?.let { icon ->
            binding.icon.setImageResource(icon)
            binding.icon.visibility = View.VISIBLE
        } ?: run {
            binding.icon.visibility = View.GONE
        }
        this@PartnerActionsButton.setOnClickListener {
            if (uiModel.icon == R.drawable.ic_transport) {
                listener?.onTransportClicked()
            }
            if (uiModel.icon == R.drawable.ic_finance_icon) {
                listener?.onFinanceClicked()
            }
            if (uiModel.icon == R.drawable.ic_insurance_icon) {
                listener?.onInsuranceClicked()
            }
        }

    }
    /**
     * Like title, this is written only through bind.
     */
    var description: String?
    get() = binding.description.text?.toString()
        private set(value) {
            binding.description.text = value
        }
}

/*
 * A section with two title/text pairs and a button, filled from an InfoDialogModel, which reports
 * button clicks to a listener. It starts bound to InfoDialogModel.empty() with a fixed background.
 * Hosts then call bindUiModel or bind with real content and set listener. The text properties read
 * from the views, and only binding can write them.
 */
package eu.fenrifen.mbd.components.carrierregistrationsection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.mbdiffusion.agriaffaires.R
import app.dialog.InfoDialogModel
import ui.binding.CarrierRegistrationSectionBinding
import app.error.weak

class MBDCarrierRegistrationSectionComponent(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    private val binding = CarrierRegistrationSectionBinding.inflate(LayoutInflater.from(context), this)

    var buttonText: String
        get() = binding.button.text.toString()
        private set(value) { binding.button.text = value }

    var text: String
        get() = binding.text.text.toString()
        private set(value) { binding.text.text = value }

    var text2: String
        get() = binding.text2.text.toString()
        private set(value) { binding.text2.text = value }

    var title: String
        get() = binding.title.text.toString()
        private set(value) { binding.title.text = value }

    var title2: String
        get() = binding.title2.text.toString()
        private set(value) { binding.title2.text = value }

    /**
     * Stored through the weak() delegate; a click does nothing while it is null.
     */
    var listener: MBDCarrierRegistrationComponentListener? by weak()

    init {
        setup(InfoDialogModel.empty())
    }

    private fun setup(uiModel: InfoDialogModel) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        bindUiModel(uiModel)
    }

    fun bindUiModel(uiModel: InfoDialogModel) {
        title = uiModel.title
        text = uiModel.text
        title2 = uiModel.title2
        text2 = uiModel.text2
        buttonText = uiModel.buttonText

        // setOnClickListener replaces the previous handler, so binding again does not stack
        // handlers. The handler only forwards to whatever listener holds at click time.
        binding.button.setOnClickListener(::onButtonClicked)
    }

    /** Same as bindUiModel, the name MBDTransportServiceComponent's hosts use. */
    fun bind(uiModel: InfoDialogModel) = bindUiModel(uiModel)

    private fun onButtonClicked(view: View) {
        listener?.onRegisterClicked()
    }
}

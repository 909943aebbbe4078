/*
 * Builds the sign-up screen as a RecyclerView list: a close row at the top, then one row per
 * visible form parameter from the ParameterPresenter, then fixed conditions, warning, register and
 * privacy rows at the bottom. The kind of each row is decided by its position relative to
 * itemCount, so the fixed rows move down as parameters are added. Parameter rows get their view
 * holders from DetailItemFactory and their content from ParameterPresenter.bindView. The fixed
 * rows are inflated here and filled with labels from the label store. User actions are forwarded
 * to the Listener, and the conditions row also asks it for checked and error state when bound.
 */
package signup.adapter

import android.os.Build
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import core.AppContainer
import ui.binding.CloseItemBinding
import ui.binding.DescriptionBinding
import ui.binding.SignUpButtonItemBinding
import ui.binding.SignUpConditionsBinding
import ui.binding.WarningItemBinding
import button.ButtonColorScheme
import app.catalog.ApplicationLanguages
import app.catalog.LabelStore
import com.mbdiffusion.agriaffaires.R
import app.error.weak
import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import eu.fenrifen.mbd.backend.models.FieldType
import app.filter.DetailItemFactory
import app.filter.DetailViewHolder
import app.filter.ParameterPresenter
import form.FieldModel
import app.strings.StringKeys
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class SignUpAdapter(private val parameterViewManager: ParameterPresenter,
                    private val parameterViewProvider: DetailItemFactory,
                    listener: Listener?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes for the fixed rows. Parameter rows use codes from DetailItemFactory.toCode,
     * and those reach the parameter branches only if they differ from 0 to 4, since the fixed
     * codes are matched first.
     */
    private companion object {
        const val TYPE_CLOSE = 0
        const val TYPE_PRIVACY = 1
        const val TYPE_SIGN_IN = 2
        const val TYPE_WARNING = 3
        const val TYPE_CONDITIONS = 4
        /**
         * Number of fixed rows added to the parameter count: close, conditions, warning, register
         * and privacy.
         */
        val INITIAL_VIEW_TYPES_COUNT = 5
    }

    /**
     * Held through the weak() delegate. Bind code copies it into a local before the null check, so
     * the check and the click lambda use the same instance.
     */
    var listener: Listener? by weak()
        private set

    init {
        this.listener = listener
    }

    /**
     * Callbacks for the user actions in the sign-up list.
     */
    interface Listener {
        /**
         * The conditions row reads isChecked and hasError only while it is being bound, so the
         * list must be rebound for a changed state to show.
         */
        fun onClosePressed()
        fun onRegisterPressed()
        /**
         * Receives the adapter position of the conditions row.
         */
        fun onSelectionChanged(type: Int)
        /**
         * Parameter rows pass their index in visibleParameters with null, while the privacy row
         * passes its adapter position with 10 or 11.
         */
        fun onItemAction(position: Int, parameter: Int?)
        fun isChecked() : Boolean
        fun hasError() : Boolean
        /**
         * Gets null when a link target cannot be parsed as an HTTP or HTTPS URL.
         */
        fun onLinkClicked(url: HttpUrl?)
    }

    class CloseViewHolder(itemBinding : CloseItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        val closeButton = itemBinding.btnClose
    }

    /**
     * Holds the privacy text and two tappable layouts, each reporting its own action code.
     */
    class PrivacyViewHolder(itemBinding : DescriptionBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        val privacyMessage = itemBinding.tvPrivacyMessage
        val firstSelectableLayout = itemBinding.layoutFirstSelectableMessage
        val firstSelectableMessage = itemBinding.tvFirstSelectableMessage
        val secondSelectableLayout = itemBinding.layoutSecondSelectableMessage
        val secondSelectableMessage = itemBinding.tvSecondSelectableMessage

    }

    class RegisterViewHolder(itemBinding : SignUpButtonItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        val registerButton = itemBinding.signUpRegisterButton
    }

    class WarningViewHolder(itemBinding : WarningItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        val warningText = itemBinding.messageWarningTextView
    }

    /**
     * The checkbox state is shown only by the image resource set during binding.
     */
    class ConditionsViewHolder(itemBinding : SignUpConditionsBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {

        val checkbox = itemBinding.checkbox
        val conditionsText = itemBinding.messageConditionsTextView
        val warningText = itemBinding.warningTextView
    }
    /**
     * Example: with 3 parameters there are 8 rows, with close at 0, parameters at 1 to 3,
     * conditions at 4, warning at 5, register at 6 and privacy at 7.
     */
    override fun getItemCount(): Int {
        return parameterViewManager.count + INITIAL_VIEW_TYPES_COUNT
    }

    /**
     * Bottom rows are matched from the end. With no parameters the five fixed rows fill positions
     * 0 to 4 and the else branch is never reached.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> TYPE_CLOSE
            position == itemCount - 1 -> TYPE_PRIVACY
            position == itemCount - 2 -> TYPE_SIGN_IN
            position == itemCount - 3 -> TYPE_WARNING
            position == itemCount - 4 -> {
                TYPE_CONDITIONS
            }

            else -> {
                // The position is shifted by one to skip the close row. This relies on count
                // matching the size of visibleParameters.
                val parameter = parameterViewManager.visibleParameters[position - 1]
                DetailItemFactory.toCode((parameter as FieldModel).type())
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType){
            TYPE_CLOSE -> {
                val binding = CloseItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CloseViewHolder(binding)
            }
            TYPE_PRIVACY -> {
                val binding = DescriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                PrivacyViewHolder(binding)
            }
            TYPE_SIGN_IN -> {
                val binding = SignUpButtonItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                RegisterViewHolder(binding)
            }
            TYPE_WARNING -> {
                val binding = WarningItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                WarningViewHolder(binding)
            }
            TYPE_CONDITIONS -> {
                val binding = SignUpConditionsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ConditionsViewHolder(binding)
            }
            else -> {
                // Any unmatched code is treated as a parameter code and turned back into a field
                // kind for the factory.
                parameterViewProvider.createViewHolder(DetailItemFactory.fromCode(viewType), parent.context)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_CLOSE -> {
                val closeViewHolder = holder as CloseViewHolder
                val closeButton = closeViewHolder.closeButton
                // Without a listener the old click handler is cleared, since a recycled holder may
                // still carry one.
                val currentListener = this.listener
                if(currentListener != null) {
                    closeButton.setOnClickListener { currentListener.onClosePressed() }
                } else {
                    closeButton.setOnClickListener(null)
                }
            }
            TYPE_PRIVACY -> {
                val privacyViewHolder = holder as PrivacyViewHolder
                privacyViewHolder.privacyMessage.text = AppContainer.services().labelStore().localize(StringKeys.privacyMessage.key)
                privacyViewHolder.firstSelectableMessage.text = AppContainer.services().labelStore().localize(StringKeys.firstSelectableMessage.key)
                privacyViewHolder.secondSelectableMessage.text = AppContainer.services().labelStore().localize(StringKeys.secondSelectableMessage.key)
                // These read the listener at click time and pass this row's adapter position with
                // the fixed codes 10 and 11.
                privacyViewHolder.firstSelectableLayout.setOnClickListener { listener?.onItemAction(position, 10) }
                privacyViewHolder.secondSelectableLayout.setOnClickListener { listener?.onItemAction(position, 11) }
            }
            TYPE_SIGN_IN -> {
                val registerViewHolder = holder as RegisterViewHolder
                val registerButton = registerViewHolder.registerButton
                // The label and both colour resources go into a ButtonColorScheme before the click
                // handler is set.
                registerButton.bindModel(
                    ButtonColorScheme(
                        AppContainer.services().labelStore().localize(StringKeys.registerButton.key),
                        R.color.colorPrimary,
                        R.color.colorPrimary_alpha_50)
                )
                val currentListener = this.listener
                if(currentListener != null) {
                    registerButton.setOnClickListener { currentListener.onRegisterPressed() }
                } else {
                    registerButton.setOnClickListener(null)
                }
            }
            TYPE_CONDITIONS -> {
                val conditionsViewHolder = holder as ConditionsViewHolder

                val conditionTextView = conditionsViewHolder.conditionsText
                var conditionsMessage = AppContainer.services().labelStore().localize(StringKeys.conditions.key)
                val currentListener = this.listener

                // Only the %urlSale% placeholder is filled, using the sale-conditions URL for the
                // default language. If buildUrl returns null, the placeholder stays in the text.
                val replaces: HashMap<String, String> = HashMap()
                ApplicationLanguages.default.buildUrl(ApplicationLanguageKey.CGV)?.toString()?.let {
                    replaces["%urlSale%"] = it
                }

                for (replace in replaces.entries){
                    // Only the first occurrence of each placeholder is replaced, and it is matched
                    // as literal text.
                    conditionsMessage = conditionsMessage.replaceFirst(replace.key, replace.value)
                }
                // Init formatted HTML message
                val message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Compact mode is used on API 24 and later, and older versions fall back to
                    // the one-argument call.
                    Html.fromHtml(conditionsMessage, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    Html.fromHtml(conditionsMessage)
                }

                // Retrieves the links in the message
                // Set click listener on each links of the message with the SpannableStringBuilder
                val spannable = SpannableStringBuilder(message)
                // Each URLSpan is swapped for a ClickableSpan over the same range and flags, so
                // tapping a link goes to the listener instead of opening the URL directly.
                val spans = spannable.getSpans(0, message.length, URLSpan::class.java)
                for (span in spans) {
                    val start = spannable.getSpanStart(span)
                    val end = spannable.getSpanEnd(span)
                    val flags = spannable.getSpanFlags(span)

                    val clickable = object : ClickableSpan() {
                        override fun onClick(view: View) {
                            // Uses the URL of the span captured in this loop iteration and reads
                            // the listener at click time.
                            listener?.onLinkClicked(span.url.toHttpUrlOrNull())
                        }
                    }
                    spannable.setSpan(clickable, start, end, flags)
                    // Removing the original span after adding the clickable one leaves a single
                    // link handler on the range.
                    spannable.removeSpan(span)
                }

                conditionTextView.text = spannable
                // Without LinkMovementMethod the TextView would not deliver taps to the clickable
                // spans.
                conditionTextView.movementMethod = LinkMovementMethod.getInstance()

                // An error takes precedence over the checked state and shows the error label.
                // Otherwise a missing listener counts as unchecked.
                if(currentListener != null && currentListener.hasError()) {
                    conditionsViewHolder.checkbox.setImageResource(R.drawable.ic_checkbox_error)
                    conditionsViewHolder.warningText.text = AppContainer.services().labelStore().localize(StringKeys.conditionsError.key)
                    conditionsViewHolder.warningText.visibility = View.VISIBLE
                } else {
                    val checked = currentListener?.isChecked() == true
                    conditionsViewHolder.checkbox.setImageResource(
                        if (checked) R.drawable.ic_checkbox_selected
                        else R.drawable.ic_checkbox_disabled)
                    conditionsViewHolder.warningText.visibility = View.GONE
                }
                if(currentListener != null) {
                    // Reports the conditions row position, itemCount minus 4, which is 4 when
                    // there are three parameters.
                    conditionsViewHolder.checkbox.setOnClickListener { currentListener.onSelectionChanged(itemCount - 4) }
                }
            }
            TYPE_WARNING -> {
                val warningViewHolder = holder as WarningViewHolder
                warningViewHolder.warningText.text = AppContainer.services().labelStore().localize(StringKeys.warning.key)
            }
            else -> {
                // Holders that are not a DetailViewHolder are left unbound.
                val detailViewModel = (holder as? DetailViewHolder)?.detailView ?: return
                // From here on, position is the index into visibleParameters, and that index is
                // what onItemAction receives.
                val position = position - 1
                parameterViewManager.bindView(position, detailViewModel)
                val view = detailViewModel as? View ?: return
                val currentListener = this.listener
                val parameter = parameterViewManager.visibleParameters[position]
                // Phone-group fields get no row tap handler. Any other field reports a tap when a
                // listener is set.
                val defaultTapAction = (parameter as FieldModel).type() != (FieldType.PHONE_GROUP)
                if (defaultTapAction && currentListener != null) {
                    view.setOnClickListener {
                        currentListener.onItemAction(position, null)
                    }
                } else {
                    // Clearing the handler stops a recycled view from keeping a tap action from an
                    // earlier binding.
                    view.setOnClickListener(null)
                }
            }
        }
    }
}

/*
 * Lists events in an option flow: a selected option, a confirmation prompt with optional button
 * labels, classifieds to disable, or a content or text message.
 */
package app.adoption

import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionToDisable

sealed class OptionAction {
    class OptionSelected(val option: ModelOption): OptionAction()
    class ConfirmOption(val text: String, val confirmed: Boolean, val positiveLabel: String?, val negativeLabel: String?): OptionAction()
    class DisableOption(val classifiedsToDisable: ModelOptionToDisable): OptionAction()
    class ContentMessage(val text: String): OptionAction()
    class TextMessage(val text: String): OptionAction()
}

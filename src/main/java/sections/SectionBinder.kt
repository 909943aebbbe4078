package sections

import ad.view.ModalBinder
import app.actions.ActionsProvider
import contact2.DetailItemsBuilder
import content.ContentType
import modal.DetailsModalBinder

/**
 * Picks the builder of a section's content by the section's type: the ad's action buttons, the
 * ad's detail rows, the partner offers. The builders read the ad only when the section calls
 * them, so the content passed here only says what the section binds.
 */
object SectionBinder {
    fun bind(content: Any?, type: ContentType?): ModalBinder? = when (type) {
        ContentType.Ad -> ActionsProvider()
        ContentType.Modal -> DetailsModalBinder()
        ContentType.Partners -> DetailItemsBuilder()
        else -> null
    }
}

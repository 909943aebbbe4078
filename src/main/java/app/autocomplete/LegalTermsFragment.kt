package app.autocomplete

import androidx.lifecycle.ViewModel
import app.adoption.ListItem

/**
 * View model of RubricAutoCompleteFragment: the list starts with no suggestions until the first
 * search answers.
 */
class LegalTermsFragment : ViewModel() {
    fun isMessagesEnabled(): List<ListItem> = emptyList()
}

/*
 * Keeps the text shown by TextFragment, empty until set.
 */
package app.text

import androidx.lifecycle.ViewModel

class TextViewModel : ViewModel() {
    private var text: String = ""

    fun getText(): String = text
    fun setText(text: String) {
        this.text = text
    }
}

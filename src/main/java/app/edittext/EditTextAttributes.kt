/*
 * Reads the MBDEditTextComponent styled attributes from an XML attribute set into four fields, and
 * toModel copies them into an EditTextModel with null strings replaced by "". Positions 0 to 3 are
 * read as a boolean, two strings and an int. Without an attribute set, the fields fall back to
 * disabled, no text, no title and SingleLine.
 */
package app.edittext

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.components.edittext.EditTextType

class EditTextAttributes(context: Context, attrs: AttributeSet?) {

    private val isEnabled: Boolean
    private val initialText: String?
    private val title: String?
    private val editTextType: EditTextType

    init {
        if (attrs == null) {
            isEnabled = false
            initialText = null
            title = null
            editTextType = EditTextType.SingleLine
        } else {
            val styledAttributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.MBDEditTextComponent,
            )
            title = styledAttributes.getString(2)
            isEnabled = styledAttributes.getBoolean(0, false)
            initialText = styledAttributes.getString(1)
            var typeResolved: EditTextType? = null
            if (styledAttributes.hasValue(3)) {
                val typeValue = styledAttributes.getInt(3, -1)

                // A negative stored value, or the -1 default, skips fromValue and leaves the type
                // to the SingleLine fallback; a stored 2 goes through fromValue(2).
                if (typeValue >= 0) {
                    typeResolved = EditTextType.fromValue(typeValue)
                }
            }

            editTextType = typeResolved ?: EditTextType.SingleLine


            // Recycling returns the TypedArray to the shared pool, so it must follow every read
            // above.
            styledAttributes.recycle()
        }
    }

    fun toModel(): EditTextModel = EditTextModel(
        title = title ?: "",
        isEnabled = isEnabled,
        text = initialText ?: "",
        type = editTextType,
    )

}

/*
 * Shows a heading row inside a form: refresh copies the key's title into the inflated text view,
 * while the value, listener and warnings are stored or ignored without any visible effect.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import ui.binding.WritePageTitleDetailItemBinding

class TitleOptionParameterView(context: Context) : ConstraintLayout(context), FormField{

    /**
     * Assigned in init, which runs during construction, so the view is always set before refresh
     * can be called.
     */
    private lateinit var title: TextView
    private val binding : WritePageTitleDetailItemBinding = WritePageTitleDetailItemBinding.inflate(LayoutInflater.from(context), this)
    override var value: FieldValue? = null
        set(value) {
            field = value
        }

    init {
        init()
    }

    override var listener: FieldListener? = null

    override var key: FieldModel? = null
        set(key) {
            field = key
        }

    fun init() {

        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        title = binding.titleTextView
    }

    override fun refresh() {
        // A key without a title leaves the title empty.
        title.text = key?.title()
    }

    override fun clearWarning() {
        // nothing to clear
    }

    override fun showWarning(warning: String) {
    }
}

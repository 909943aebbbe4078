/*
 * Displays a form title row: refresh writes the key's title and shows the required marker only
 * when the key is flagged required. The view inflates its layout during construction, spans the
 * full width, and never notifies its listener or shows warnings.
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
import ui.binding.StringTitleBinding

class StringTitleView(context: Context) : ConstraintLayout(context), FormField {
    private val binding by lazy {
        StringTitleBinding.inflate(LayoutInflater.from(context), this)
    }

    private lateinit var titleView: TextView

    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    init {
        initViews()
    }

    fun initViews() {
        this@StringTitleView.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT,
        )
        titleView = binding.tvStringTitle
    }

    /**
     * A title row has no error state, so showWarning and clearWarning are empty.
     */
    override fun showWarning(warning: String) {

    }

    override fun refresh() {
        // A missing key or title sets null text, which empties the row.
        titleView.text = key?.title()

        binding.tvIndicator.visibility = if(key?.required == true) { VISIBLE } else { GONE }
    }

    override fun clearWarning() {

    }
}

/*
 * Renders a group header row inside a form. The view inflates its layout during construction,
 * spans the full width with wrapped height, and on refresh shows the group key of its key when
 * that key is a ModelFilter. Value and listener exist only to satisfy FormField and are never read
 * here.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import eu.fenrifen.mbd.backend.models.ModelFilter
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import ui.binding.FilterTitleBinding

class FilterTitleView(context: Context) : ConstraintLayout(context), FormField {

    private val binding by lazy {
        FilterTitleBinding.inflate(LayoutInflater.from(context), this)
    }

    private lateinit var titleView: TextView

    override var value: FieldValue? = null
    override var listener: FieldListener? = null
    override var key: FieldModel? = null

    init {
        initViews()
    }

    fun initViews() {
        this@FilterTitleView.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT,
        )
        titleView = binding.tvTitle
    }

    /**
     * A header has no error state, so showWarning and clearWarning are empty.
     */
    override fun showWarning(warning: String) {

    }

    override fun refresh() {
        // Any other key type, or no key, sets null text, which empties the header.
        titleView.text = (key as? ModelFilter)?.groupKey
    }

    override fun clearWarning() {

    }
}

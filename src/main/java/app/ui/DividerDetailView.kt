package app.ui

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.mbdiffusion.agriaffaires.R
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField

/**
 * Static divider. Its content is inflated once at construction, and refresh and the warning methods
 * do nothing.
 */
class DividerDetailView(context: Context) : ConstraintLayout(context), FormField {

    override var key: FieldModel? = null
    override var value: FieldValue? = null
    override var listener: FieldListener? = null

    init {
        inflateLayout()
    }

    fun inflateLayout() {
        // With attachToRoot true, the inflated views become children of this view.
        LayoutInflater.from(context).inflate(R.layout.write_divider_detail_item, this, true)
    }

    override fun refresh() {
    }

    override fun showWarning(warning: String) {}

    override fun clearWarning() {}
}

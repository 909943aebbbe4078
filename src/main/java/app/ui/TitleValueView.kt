/*
 * Displays a title and value pair in one full-width row. Unlike the form fields, it holds no key
 * or value of its own, and callers write both texts directly through setTitle and setValue.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.TitleValueBinding

class TitleValueView(context: Context) : ConstraintLayout(context) {

    private val binding by lazy {
        TitleValueBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        initViews()
    }

    private fun initViews() {
        this.layoutParams = RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    fun setTitle(text: String) {
        binding.tvTitle.text = text
    }

    fun setValue(text: String) {
        binding.tvValue.text = text
    }
}

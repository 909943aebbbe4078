package myadactionsbar

import android.content.Context
import android.util.AttributeSet
import app.options.OptionsPanel

/**
 * The bar's model before a screen binds one: the texts the layout gives it (android:text as the
 * title, android:hint as the cancel label), no action.
 */
class MyAdActionsBarModelProvider(private val context: Context, private val attrs: AttributeSet?) {
    fun create(): MyAdActionsBarUiModel {
        val values = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text, android.R.attr.hint))
        try {
            return MyAdActionsBarUiModel(
                values.getString(0) ?: "",
                values.getString(1) ?: "",
                OptionsPanel.empty()
            )
        } finally {
            values.recycle()
        }
    }
}

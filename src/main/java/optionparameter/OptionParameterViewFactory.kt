/*
 * Maps option property types to integer codes and back, and builds the row view holder for a type.
 * typeToCode and codeToType round-trip BOOLEAN, FLOAT and LIST, while every other code, including
 * -1, maps back to UNDEFINED. createViewHolder picks the row view class by type, gives it a fixed
 * id and wraps it in an OptionParameterViewHolder.
 */
package optionparameter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.FloatOptionParameterView
import app.ui.OptionParameterView
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.OptionPropertyType

class OptionParameterViewFactory {

    companion object {
        fun typeToCode(optionPropertyType: OptionPropertyType): Int {
            return when (optionPropertyType) {
                OptionPropertyType.BOOLEAN -> -10
                OptionPropertyType.FLOAT   -> -20
                OptionPropertyType.LIST    -> -30
                OptionPropertyType.UNDEFINED -> -1
            }
        }

        /**
         * For example, -20 gives FLOAT, while 5 or -1 fall to UNDEFINED.
         */
        fun codeToType(code: Int): OptionPropertyType {
            return when (code) {
                -10 -> OptionPropertyType.BOOLEAN
                -20 -> OptionPropertyType.FLOAT
                -30 -> OptionPropertyType.LIST
                else -> OptionPropertyType.UNDEFINED
            }
        }
    }

    fun createViewHolder(type: OptionPropertyType, context: Context): RecyclerView.ViewHolder {
        val view: ConstraintLayout = when (type) {
            OptionPropertyType.BOOLEAN -> {
                OptionParameterView(context).apply {
                    id = R.id.option_boolean_view_cl
                }
            }
            // FLOAT and LIST rows share one view class and one id.
            OptionPropertyType.FLOAT, OptionPropertyType.LIST -> {
                FloatOptionParameterView(context).apply {
                    id = R.id.option_float_view_cl
                }
            }
            // UNDEFINED has no row layout, so asking for it throws.
            OptionPropertyType.UNDEFINED -> throw IllegalStateException("Could not create cell")
        }
        // The holder casts its view to OptionView, so each view built above must implement it.
        return OptionParameterViewHolder(view)
    }
}

/*
 * Holds one option row and exposes it as an OptionView; construction throws ClassCastException
 * otherwise.
 */
package optionparameter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import options.OptionView

class OptionParameterViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val optionView: OptionView = view as OptionView
}

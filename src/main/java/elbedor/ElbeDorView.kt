/*
 * A vertical, centred cell with an icon and a label, built for one AdAction option that it exposes
 * as option. bind sets the text, the label colour chosen by style and the icon, and only then
 * registers this view as its own touch listener. From then on, presses dim the icon and label.
 * setEnabled dims the whole view to mark it unavailable.
 */
package elbedor

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.adoption.AdAction
import com.mbdiffusion.agriaffaires.R
import ui.binding.ElbeDorBinding

class ElbeDorView constructor(
    context: Context,
    val option: AdAction,
) : LinearLayout(context), View.OnTouchListener {

    /**
     * Chooses only the label colour. Default and Danger map to two colour resources.
     */
    enum class ElbeDorStyle {
        Default,
        Danger,
    }

    private val binding = ElbeDorBinding.inflate(LayoutInflater.from(context), this)

    init {
        setupLayout()
    }

    private fun setupLayout() {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(label: String, style: ElbeDorStyle, icon: Int) {
        binding.label.text = label
        binding.label.setTextColor(
            when (style) {
                ElbeDorStyle.Default -> ContextCompat.getColor(context, R.color.sticky_option_default)
                ElbeDorStyle.Danger -> ContextCompat.getColor(context, R.color.sticky_option_danger)
            },
        )

        binding.icon.setImageResource(icon)
        setOnTouchListener(this)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        // Only press, release and cancel change the look. Every other action, including move,
        // leaves the alpha as it is.
        val targetAlpha = when (event?.action) {
            MotionEvent.ACTION_DOWN -> .5f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> 1f
            else -> return false
        }

        // Pressing dims only the icon and label to half opacity, and release or cancel restores them.
        binding.icon.setAlpha(targetAlpha)
        binding.label.setAlpha(targetAlpha)

        // Returning false leaves the touch unconsumed, so click handling on this view still runs.
        return false
    }


    /**
     * This alpha applies to the whole view and multiplies with the children's alpha. A disabled
     * view (0.5) whose icon is at 0.5 therefore draws the icon at 0.25.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val targetAlpha = if (enabled) 1f else .5f
        setAlpha(targetAlpha)
    }
}

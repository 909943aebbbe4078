/*
 * Gives the option icon spacing: 10dp converted to pixels, truncated to Int, used as the left
 * margin.
 */
package eu.fenrifen.mbd.components.adheader

import app.livedata.DimensionUtils

internal class OptionImageSpacingFunction(
    private val component: MBDAdHeaderComponent
) : () -> Int {
    override fun invoke(): Int = computeSpacingPx()

    fun computeSpacingPx(): Int = DimensionUtils.dpToPx(component.context, 10f).toInt()
}

/*
 * Gives the option icon size: 18dp converted to pixels, truncated to Int, for
 * MBDAdHeaderComponent's lazy value.
 */
package eu.fenrifen.mbd.components.adheader

import app.livedata.DimensionUtils

internal class OptionImageSizeFunction(
    private val component: MBDAdHeaderComponent
) : () -> Int {
    override fun invoke(): Int = computeSizePx()

    fun computeSizePx(): Int = DimensionUtils.dpToPx(component.context, 18f).toInt()
}

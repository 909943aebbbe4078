package widgets

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

/**
 * One option badge of an ad: its pictogram and colour (resource ids, null when the server code is
 * unknown), its label, description and status text.
 */
class OptionViewModel(
    @DrawableRes val iconRes: Int?,
    @ColorRes val colorRes: Int?,
    val label: String?,
    val description: String?,
    val status: String?
)

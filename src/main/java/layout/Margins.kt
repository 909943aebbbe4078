package layout

/**
 * A field's outer margins in dp, given as whole numbers and read as the floats the views convert
 * to pixels.
 */
class Margins(top: Int, bottom: Int, left: Int, right: Int) {
    val top: Float = top.toFloat()
    val bottom: Float = bottom.toFloat()
    val left: Float = left.toFloat()
    val right: Float = right.toFloat()
}

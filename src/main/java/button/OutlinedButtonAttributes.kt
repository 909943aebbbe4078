/*
 * Reads an outlined button's XML attributes once, in the constructor, into nullable fields.
 * createStyle turns them into an OutlinedButtonStyle and fills each missing value with a default.
 * With no AttributeSet every field stays null, so createStyle gives empty text, a white
 * background, a colorPrimary border and a colorPrimary_alpha_50 pressed color.
 */
package button

import android.content.Context
import android.util.AttributeSet
import com.mbdiffusion.agriaffaires.R

internal class OutlinedButtonAttributes(context: Context, attrs: AttributeSet?) {
    private val text: String?
    private val backgroundColorRes: Int?
    private val borderColorRes: Int?
    private val pressedColorRes: Int?


    init {
        if (attrs == null) {
            this.text = null
            backgroundColorRes = null
            borderColorRes = null
            pressedColorRes = null
        } else {
            // Attributes are read by styleable index, and the TypedArray is recycled only after
            // all four reads are done.
            val typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.MBDOutlinedButtonComponent
            )

            text = typedArray.getString(1)


            // getResourceId returns -1 when the attribute is missing; that becomes null so that
            // createStyle can apply its default.
            val backgroundId =
                typedArray.getResourceId(0, -1)
            backgroundColorRes = if (backgroundId != -1) {
                backgroundId
            } else {
                null
            }

            val borderId =
                typedArray.getResourceId(3, -1)
            borderColorRes = if (borderId != -1) {
                borderId
            } else {
                null
            }

            val pressedId =
                typedArray.getResourceId(2, -1)
            pressedColorRes = if (pressedId != -1) {
                pressedId
            } else {
                null
            }

            typedArray.recycle()
        }
    }


    fun createStyle() = OutlinedButtonStyle(
        text = this.text ?: "",
        backgroundColor = this.backgroundColorRes ?: R.color.white,
        borderColor = this.borderColorRes ?: R.color.colorPrimary,
        pressedColor = this.pressedColorRes ?: R.color.colorPrimary_alpha_50
    )
}

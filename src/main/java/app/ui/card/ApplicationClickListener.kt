/*
 * One click callback that receives no arguments or event details.
 */
package app.ui.card

interface ApplicationClickListener {
    fun onClick()
}

/*
 * One no-argument click callback for whatever implements it.
 */
package app.label

interface HideCommonSpecsListener {
    fun onHideCommonSpecsClicked()
}

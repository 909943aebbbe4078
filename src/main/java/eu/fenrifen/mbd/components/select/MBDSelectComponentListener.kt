/*
 * Implementers receive one callback when the select component is clicked.
 */
package eu.fenrifen.mbd.components.select

interface MBDSelectComponentListener {
    fun onSelectClick()
}

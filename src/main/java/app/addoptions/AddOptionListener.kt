/*
 * Hears which add-option component was clicked.
 */
package app.addoptions

import eu.fenrifen.mbd.components.addoption.MBDAddOptionComponent

interface AddOptionListener {
    fun onAddOptionClicked(component: MBDAddOptionComponent)
}

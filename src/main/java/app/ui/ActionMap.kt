package app.ui

import eu.fenrifen.mbd.components.actions.ActionStyle

/** The actions of an actions row, in display order: each key is the button's text and the key the tap reports. */
class ActionMap(val actions: Map<String, ActionStyle>)

package eu.fenrifen.mbd.components.actions

/** How MBDActionsComponent draws an action's button: filled (Primary) or outlined (Secondary). */
enum class ActionStyle {
    Primary,
    Secondary
}

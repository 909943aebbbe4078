package app.component

/**
 * Marks the view models of the ad screen's section components (ModalViewModel).
 */
interface ComponentViewModel

package app.state3

/**
 * SplitFragment's logic controller; it keeps the view model it was created from.
 */
class LogicController(val viewModel: PhotosViewModel)

package app.item.list

import selection.SelectionViewModel

/**
 * SelectionFragment's logic controller; it keeps the view model it was created from.
 */
class SelectionPresenter(val viewModel: SelectionViewModel)

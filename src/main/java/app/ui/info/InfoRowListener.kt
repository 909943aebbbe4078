package app.ui.info

/**
 * Told about taps on an InfoRowView: the value (with the row's model) or the info icon (with the
 * row's tag id).
 */
interface InfoRowListener {
    fun onInfoRowClicked(model: InfoRowUiModel)

    fun onInfoIconClicked(id: Int)
}

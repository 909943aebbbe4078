package quotation.selection

/**
 * What the carrier selection screen shows once: the result alert, the error alert, or the login
 * prompt with its message.
 */
sealed class TransporterUiState {
    class ShowResult(val title: String, val text: String, val buttonText: String) : TransporterUiState()
    class ShowErrorDialog(val title: String, val text: String, val buttonText: String) : TransporterUiState()
    class ShowMessage(val message: String) : TransporterUiState()
}

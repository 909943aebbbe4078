package myadactionsbar

import app.options.OptionsPanel

/** What the selection bar shows: the count title, the cancel label and the offered actions. */
class MyAdActionsBarUiModel(val title: String, val cancelLabel: String, val options: OptionsPanel)

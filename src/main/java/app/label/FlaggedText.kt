/*
 * Pairs a text with an enabled flag; empty() gives blank, disabled text.
 */
package app.label

class FlaggedText(val text: String, val enabled: Boolean) {

	companion object {

		fun empty(): FlaggedText =
			FlaggedText("", false)

	}

}

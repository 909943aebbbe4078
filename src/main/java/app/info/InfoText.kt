/*
 * Wraps a single text string; the companion object is empty.
 */
package app.info

class InfoText(val text: String) {
	companion object
}

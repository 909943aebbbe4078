package app.ads.holder

import app.ads.view.AdListener

class ValueHolder<T> {
	var previous: T? = null
	var current: T? = null

	private var listener: AdListener? = null

	fun update(value: T?) {
		previous = current
		current = value
		listener?.onValueChanged(previous, current)
	}

	/**
	 * Resets only current; previous is kept and the listener isn't notified.
	 */
	fun clear() {
		current = null
	}

	/** Makes value the current one, as update does. */
	fun select(value: T?) = update(value)

	fun setListener(adListener: AdListener) = setAdListener(adListener)

	/** Makes value the current one, as update does. */
	fun accept(value: T?) = update(value)

	fun setAdListener(adListener: AdListener) {
		listener = adListener
	}
}

package app.ads.view

/**
 * Told when a held value changes, with the value before and the value now (either may be null).
 */
interface AdListener {
    fun onValueChanged(previous: Any?, current: Any?)
}

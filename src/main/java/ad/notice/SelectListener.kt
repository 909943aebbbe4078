package ad.notice

/**
 * Told when the user taps a select row (MBDSelectComponent.setModel), to open its choices.
 */
interface SelectListener {
    fun onClick()
}

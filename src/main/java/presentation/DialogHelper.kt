package presentation

/**
 * A helper a screen starts once, on its first creation, to load what its dialogs will need.
 */
interface DialogHelper {
    fun start()
}

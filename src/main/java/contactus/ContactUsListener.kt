package contactus

/**
 * Host of the contact-us modal: told when the page has nothing more to do (the user chose to
 * ignore it), so the host closes it.
 */
interface ContactUsListener {
    fun onClose()

    fun onIgnore() = onClose()
}

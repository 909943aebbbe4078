package contactus

/**
 * The screen that opened the contact form for a transporter sign-up: told when the form was sent
 * and the confirmation closed, so it can close the form.
 */
interface ContactUsListener {
    fun onIgnore()
}

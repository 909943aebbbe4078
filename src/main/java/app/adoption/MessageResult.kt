/*
 * Carries a message text together with a flag that says whether the operation succeeded.
 */
package app.adoption

class MessageResult(val message: String, val success: Boolean)

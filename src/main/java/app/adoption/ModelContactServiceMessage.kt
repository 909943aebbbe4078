package app.adoption

/**
 * A filled contact form: the subject and message typed, and who sends it (name, email, phone, the
 * id of their activity domain and their country code).
 */
class ModelContactServiceMessage(
    val subject: String,
    val message: String,
    val name: String,
    val email: String,
    val phone: String,
    val activity: Int,
    val country: String
)

package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MessageType(private val code: String) {
    Main("main"),
    Spam("spam"),
    Deleted("deleted");

    fun getCode(): String = code

    /** The folder's key in the message routes and tabs: its code. */
    fun key(): String = code
}

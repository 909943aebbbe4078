package app.model

/** A server item that becomes a model once it is given its code (its index in the list). */
interface ItemIndexResponse<T> {
    fun toModel(code: String): T?
}

/*
 * Brand record with an id and title that is compared by value and can be converted to a
 * ModelPropertyValue.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ModelBrand(
    val id: Int,
    val title: String
) {

    fun toPropertyValue(): ModelPropertyValue {
        return ModelPropertyValue(
            this.title,
            this.id.toString(),
            null
        )
    }

    override fun equals(other: Any?): Boolean {
        return if (other is ModelBrand) {
            this.id == other.id && this.title == other.title
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        // Mixes the same two fields that equals compares; for example, id 2 gives 62 plus the
        // title's hash, wrapping on Int overflow.
        return 31 * id + title.hashCode()
    }

}

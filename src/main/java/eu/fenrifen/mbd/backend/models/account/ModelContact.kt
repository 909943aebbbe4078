/*
 * Describes a contact that Moshi reads from JSON, with snake_case keys mapped to camelCase
 * properties, and is Parcelable for passing between Android components. Only id is non-nullable.
 */
package eu.fenrifen.mbd.backend.models.account

import android.os.Parcelable
import com.squareup.moshi.Json
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelLanguage

@kotlinx.parcelize.Parcelize
@com.squareup.moshi.JsonClass(generateAdapter = true)
class ModelContact(
    val id: Int,
    @Json(name="last_name")
    val lastName: String?,
    @Json(name="first_name")
    val firstName: String?,
    val email: String?,
    val phone: String?,
    val mobile: String?,
    @Json(name="photo_filename")
    val photo: ImageDescriptor?,
    val languages: List<ModelLanguage>?
) : Parcelable

/*
 * Holds a user record decoded from JSON, with @Json mapping snake_case keys such as user_id to
 * properties. The first five properties are non-null and must be present in the payload. The rest
 * may be absent, and then they stay null.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelLanguage

@JsonClass(generateAdapter = true)
class ModelMainUser(
        @Json(name = "user_id") val userID: Int,
        @Json(name = "last_name") val lastName: String,
        @Json(name = "first_name") val firstName: String,
        val email: String,
        @Json(name = "account_users") val accountUsers: List<ModelAccountWrapper>,
        val languages: List<ModelLanguage>?,
        val phone: String?,
        val alerts: List<ModelAlert>?,
        @Json(name = "is_classified_manager") val isClassifiedManager: Boolean?,
        @Json(name = "photo_filename") val photo: ImageDescriptor?
)

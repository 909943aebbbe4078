package eu.fenrifen.mbd.backend.models.adapters

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only id and type are required; every other field may be absent or null. dependencyId is the only
 * parameter with a default.
 */
@JsonClass(generateAdapter = true)
class ModelFilterJSON constructor(
    /** Unique string id */
    val id: String,
    /** Field type */
    val type: FieldType,
    /** If this filter creates a list of values to choose from **/
    val values: List<ModelPropertyValue>?,
    /** Indicate that the filter can have advanced filtering capabilities. **/
    val advanced: Boolean?,
    /** Indicates if any change should reload the filter list */
    val reload: Boolean?,
    /** Indicates if user can change the value, or not*/
    val editable: Boolean?,
    /** If the value should be monetary, format it as price */
    val currency: Boolean?,
    /** Display name for this filter */
    val title: String?,
    /** Minimum allowed value */
    val min: Long?,
    /** Maximum allowed value */
    val max: Long?,
    /** Says if this property depends on another one */
    @Json(name="depend_of") val dependencyId: String? = null,
    /** If true will select by default. */
    @Json(name="selected") val selected: Boolean?,
    /** Indicates if a given filter have autocomplete actions*/
    val autocomplete: Boolean?,
    /** If autocomplete is true, contains the api url for autocompletion.*/
    @Json(name="api_url") val autocompleteUrl: String?,
    @Json(name="section_title") val sectionTitle: String?
)

package eu.fenrifen.mbd.backend.models.adapters

import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Representation of a property for reference from a question in a form.
 */

@JsonClass(generateAdapter = true)
class ModelPropertyJSON constructor(
    val id: Int?,
    /** Unique short code, containing the category and the property name */
    val code: String,
    /** Display title of the property, to be used in forms or lists */
    val title: String,
    /** Expected type of this property */
    val type: FieldType?,
    /** If the value should be monetary, format it as price */
    val currency: Boolean?,
    /** If this property is mandatory */
    val mandatory: Boolean?,
    /** Indicates if any change should reload the questions list */
    var reload: Boolean?,
    /** Minimum allowed value */
    val min: Long?,
    /** Maximum allowed value */
    val max: Long?,
    /** If this property could have an unit of measure, indicate it/them */
    val unit: String?,
    @Json(name = "dependency_property") val dependencyProperty: ModelProperty?,
    /** If this property requires values, those will appear in this list */
    val values: List<ModelPropertyValue>?,
    @Json(name="section_title") val sectionTitle: String?,
    val helpType: FenvaVelType?,
    val helpText: String?,
    val helpName: String?
)

package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.ToJson
import app.error.negativeNowId
import util.FilterUtils

/**
 * Represents an Alert on search conditions
 */
@JsonClass(generateAdapter = true)
class ModelAlert(
  val id: Int,
  val filters: List<ModelFilter>?,
  val title: String?,
  val description: String?,
  val frequency: AlertFrequency?,
  @Json(name = "push_alert") val pushAlert: Boolean?
) {

  /**
   * Construct an alert from a title and a search query.
   * ID is auto assigned (negative)
   */
  constructor(
    searchQuery: ModelSearchQuery,
    title: String,
    frequency: AlertFrequency?,
    pushAlert: Boolean?
  ) : this(id = Int.negativeNowId(), filters = FilterUtils.cloneFilters(searchQuery.filters),
      title, description = searchQuery.toString(), frequency, pushAlert)

  /**
   * Copy this Alert with a new [AlertFrequency]
   */
  fun withFrequency(frequency: AlertFrequency?): ModelAlert {
    // The copy shares the same filters list instance with this alert; it is not cloned.
    return ModelAlert(this.id, this.filters, this.title, this.description, frequency,
        this.pushAlert)
  }

  /**
   * Copy this Alert with a new push indicator flag
   */
  fun withPushAlert(pushAlert: Boolean?): ModelAlert {
    return ModelAlert(this.id, this.filters, this.title, this.description, this.frequency,
        pushAlert)
  }

  /**
   * Equality compares only id. Two alerts with the same id but different titles or filters are
   * equal.
   */
  override fun equals(other: Any?): Boolean {
    if (other !is ModelAlert) {
      return false
    }
    return id == other.id
  }

  override fun hashCode(): Int {
    return id
  }

  /**
   * JSON Adapter for [ModelAlert]. Converts local negative IDs to null
   */
  class Adapter {
    @ToJson
    fun toJson(model: ModelAlert): ModelAlertJSON {
      val filterItems = mutableListOf<ModelFilter>()
      // Ids below zero are sent as null, while zero and above are kept. For example, id -5 is
      // written as null and id 12 as 12.
      val localId = if (model.id >= 0) model.id else null
      // A null filters list is written as an empty list, never as null.
      model.filters?.let { filterItems.addAll(it) }
      val frequency = model.frequency?.let { it } // NOOP
      val pushAlert = if (model.pushAlert == null) null else model.pushAlert
      return ModelAlertJSON(localId, filterItems, model.title, model.description, frequency,
          pushAlert)
    }
  }
}

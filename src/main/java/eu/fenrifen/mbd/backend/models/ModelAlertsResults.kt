/*
 * Holds a list of alerts plus optional parameters under the "xiti" key; each defaults when absent.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON Entity that represents an array of [ModelAlert]
 */
@JsonClass(generateAdapter = true)
class ModelAlertsResults(
  val alerts: List<ModelAlert> = mutableListOf(),
  @Json(name = "xiti") val xitiParams: ModelXiti? = null
) {

  /**
   * Equality and hash use only alerts, so results differing only in xitiParams are equal.
   */
  override fun equals(other: Any?): Boolean {
    // The safe cast yields null for null or another type.
    other as? ModelAlertsResults ?: return false
    return alerts == other.alerts
  }

  override fun hashCode(): Int = alerts.hashCode()
}

/*
 * Holds one comparison row read from JSON, with values keyed by integer. toComparatorPropertyRow
 * maps it to a PropertyInfo: a null isPrice becomes visible=false, equal becomes required, and
 * unitName, currencySymbol, currencyCode and decimalNumbers pass through as name1, name2, index
 * and index2.
 */
package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonClass
import app.adoption.PropertyInfo

@JsonClass(generateAdapter = true)
data class ComparatorPropertyRowDTO constructor(
  val isPrice: Boolean?,
  val values: Map<Int, String>,
  val equal: Boolean,
  val propertyName: String,
  val unitName: String?,
  val currencySymbol: String?,
  val currencyCode: String?,
  val decimalNumbers: Int?,
) {

    fun toComparatorPropertyRow(): PropertyInfo {
    return PropertyInfo(
      visible = isPrice ?: false,
      values = values,
      required = equal,
      propertyName = propertyName,
      name1 = unitName,
      name2 = currencySymbol,
      index = currencyCode,
      index2 = decimalNumbers,
    )
  }
}

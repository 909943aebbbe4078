package eu.fenrifen.mbd.backend.services.comparator.api

import com.squareup.moshi.JsonClass
import app.adoption.PropertyInfo

@JsonClass(generateAdapter = true)
internal data class ComparatorPropertyRowDTO constructor(
  val isPrice: Boolean?,
  val values: Map<Int, String>,
  val equal: Boolean,
  val propertyName: String,
  val unitName: String?,
  val currencySymbol: String?,
  val currencyCode: String?,
  val decimalNumbers: Int?,
) {

    /**
     * A null isPrice becomes false, and propertyName becomes name. The other nullable fields pass
     * through unchanged.
     */
    fun toComparatorPropertyRow(): PropertyInfo {
    return PropertyInfo(
      isPrice = isPrice ?: false,
      values = values,
      equal = equal,
      name = propertyName,
      unitName = unitName,
      currencySymbol = currencySymbol,
      currencyCode = currencyCode,
      decimalNumbers = decimalNumbers,
    )
  }
}

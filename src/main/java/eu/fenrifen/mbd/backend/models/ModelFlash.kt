/*
 * Carries a nullable end-date string and three nullable floats read from JSON, and passes them
 * between Android components as a Parcelable. endDate is derived from endDateString when the
 * object is constructed. The parcel holds only the four constructor values, so the receiving side
 * recomputes endDate rather than copying it.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.error.DateFormatter
import java.util.Date

@JsonClass(generateAdapter = true)
class ModelFlash(
  @Json(name = "end_date")
  val endDateString: String?,
  @Json(name = "flash_price")
  val flashPrice: Float?,
  @Json(name = "flash_percent")
  val flashPercentage: Float?,
  @Json(name = "average_price")
  val averagePrice: Float?,
) : Parcelable {

  /**
   * Parsed once at construction, with a null string passed on as an empty string. It is a var, and
   * ModelFlashJsonAdapter overwrites it when the JSON has an "endDate" key.
   */
  var endDate: Date? = DateFormatter.parseUtc(endDateString ?: "")

  override fun describeContents() = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.endDateString)
    // Each float is written as a presence flag: 0 for null, or 1 followed by the value.
    // createFromParcel reads the same flag-then-value sequence in the same order, so the two must
    // change together.
    if (flashPrice == null) out.writeInt(0)
    else {
      out.writeInt(1)
      out.writeFloat(flashPrice)
    }
    if (flashPercentage == null) out.writeInt(0)
    else {
      out.writeInt(1)
      out.writeFloat(flashPercentage)
    }
    if (averagePrice == null) out.writeInt(0)
    else {
      out.writeInt(1)
      out.writeFloat(averagePrice)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ModelFlash> = object : Parcelable.Creator<ModelFlash> {

      // Reads the arguments in the order writeToParcel wrote them: the string, then a flag and
      // value for price, percent and average.
      override fun createFromParcel(parcel: Parcel) = ModelFlash(
          parcel.readString(),
          if (parcel.readInt() != 0) parcel.readFloat() else null,
          if (parcel.readInt() != 0) parcel.readFloat() else null,
          if (parcel.readInt() != 0) parcel.readFloat() else null
      )

      override fun newArray(size: Int) = arrayOfNulls<ModelFlash>(size)
    }
  }
}

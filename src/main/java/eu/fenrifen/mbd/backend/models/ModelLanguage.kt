/*
 * Language with a code and a name. It is read from JSON through Moshi and passed between Android
 * components as a Parcelable, and its text form is the name alone.
 */
package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A language with its code and display name.
 */
@JsonClass(generateAdapter = true)
class ModelLanguage(
    val code: String,
    val name: String
) : Parcelable {

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.code)
    out.writeString(this.name)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun toString(): String {
    return name
  }

  private class ParcelCreator : Parcelable.Creator<ModelLanguage> {
    override fun newArray(size: Int): Array<ModelLanguage?> {
      return arrayOfNulls(size)
    }

    /**
     * Fields must be read in the order writeToParcel wrote them, code then name. A null string
     * read back throws at !!.
     */
    override fun createFromParcel(parcel: Parcel): ModelLanguage {
      return ModelLanguage(
          parcel.readString()!!,
          parcel.readString()!!
      )
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ModelLanguage> = ParcelCreator()
  }
}

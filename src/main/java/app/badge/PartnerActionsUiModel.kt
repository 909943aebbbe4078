/*
 * Holds the title, description and optional drawable of a partner action and lets it travel in a
 * Parcel. The parcel carries title, then description, then a flag int, then the icon only when the
 * flag is non-zero. Writing and reading must keep that exact order.
 */
package app.badge

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

class PartnerActionsUiModel(
    val title: String,
    val description: String,
    @DrawableRes val icon: Int?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PartnerActionsUiModel> = object : Parcelable.Creator<PartnerActionsUiModel> {
            // Reads back in the same order writeToParcel wrote. The non-null assertions hold
            // because both strings are non-null properties when written.
            override fun createFromParcel(source: Parcel): PartnerActionsUiModel = PartnerActionsUiModel(
                title = source.readString()!!,
                description = source.readString()!!,
                icon = if (source.readInt() == 0) null else source.readInt(),
            )
            override fun newArray(size: Int): Array<PartnerActionsUiModel?> = arrayOfNulls(size)
        }


        /**
         * Used as the placeholder model before real data is bound.
         */
        fun empty() = PartnerActionsUiModel(
            title = "",
            description = "",
            icon = null,
        )
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(title)
        writeString(description)
        // The argument is evaluated first, so for a non-null icon the flag 1 is written and then
        // the icon id. A null icon writes only 0, which createFromParcel reads as null without
        // reading a second int.
        writeInt(
            icon?.let {
                writeInt(1)
                it
            } ?: 0,
        )
    }


}

package ad.view

import android.os.Parcel
import android.os.Parcelable

/**
 * The display state of a view. Full and Partial are enabled and visible, while Custom is disabled.
 * Only Full is selectable.
 */
sealed class Status(
    private val enabled: Boolean,
    private val expanded: Boolean,
    private val visible: Boolean
) : Parcelable {

    fun isVisible(): Boolean = visible

    fun isSelectable(): Boolean = !isDisabled() && this !is Partial

    fun isDisabled(): Boolean = !enabled

    fun isExpanded(): Boolean = expanded

    /** The expanded style draws the toolbar over the gallery, transparent until it scrolls away. */
    val isTranslucent: Boolean get() = expanded

    // How the ad page (AdDetailFragment) lays out its toolbar for a style: the full page puts its
    // fading toolbar over the gallery and the fixed header below it; the wizard's step and preview
    // styles keep the toolbar above the content.
    fun hidesToolbar(): Boolean = !isSelectable()

    fun hasHeaderTopMargin(): Boolean = isSelectable()

    fun fadesToolbar(): Boolean = isExpanded()

    fun showsFixedHeader(): Boolean = isVisible()

    object Full : Status(enabled = true, expanded = true, visible = true) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Singletons write a placeholder int, which createFromParcel reads back to keep the
            // parcel aligned. They always return the same instance.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Full> {
            override fun createFromParcel(source: Parcel): Full {
                source.readInt()
                return Full
            }

            override fun newArray(size: Int): Array<Full?> = arrayOfNulls(size)
        }
    }

    object Partial : Status(enabled = true, expanded = false, visible = true) {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<Partial> {
            override fun createFromParcel(source: Parcel): Partial {
                source.readInt()
                return Partial
            }

            override fun newArray(size: Int): Array<Partial?> = arrayOfNulls(size)
        }
    }

    class Custom(
        val value: String? = null
    ) : Status(enabled = false, expanded = false, visible = true) {

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // value may be null, and readString then returns null.
            dest.writeString(value)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Custom> {
                override fun createFromParcel(source: Parcel): Custom = Custom(source.readString())

                override fun newArray(size: Int): Array<Custom?> = arrayOfNulls(size)
            }
        }
    }
}

/*
 * Image source of one of three parcelable kinds: an Int value, an Android Uri or a java.net URL.
 * Equality and hashing compare values within a kind, and URLs are compared by their text. Only the
 * URL kind passes through JSON: Adapter builds it from a URL and refuses to write the other kinds.
 */
package eu.fenrifen.mbd.backend.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson
import java.net.URL

/**
 * Un ImageDescriptor fournit une image.
 * Il peut provenir de différentes sources:
 * - une resource drawable
 * - une URI
 * - une URL
 */
sealed class ImageDescriptor : Parcelable {

    class IntDescriptor(private val value: Int) : ImageDescriptor() {
        fun getValue() = value

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // The parcel holds only the raw int, which createFromParcel reads back.
            out.writeInt(value)
        }

        companion object CREATOR : Parcelable.Creator<IntDescriptor> {
            override fun createFromParcel(parcel: Parcel) = IntDescriptor(parcel.readInt())
            override fun newArray(size: Int) = arrayOfNulls<IntDescriptor>(size)
        }
    }

    class UriDescriptor(private val uri: Uri) : ImageDescriptor() {
        fun getUri() = uri

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeParcelable(uri, flags)
        }

        companion object CREATOR : Parcelable.Creator<UriDescriptor> {
            /**
             * Reads the Uri with this class's loader and asserts it is non-null, so a parcel that
             * holds no Uri throws.
             */
            override fun createFromParcel(parcel: Parcel) =
                UriDescriptor(parcel.readParcelable(UriDescriptor::class.java.classLoader)!!)

            override fun newArray(size: Int) = arrayOfNulls<UriDescriptor>(size)
        }
    }

    class UrlDescriptor(private val url: URL) : ImageDescriptor() {
        fun getUrl() = url

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            // URL is Serializable, so it is written as a serialized object and cast back to URL on
            // read.
            out.writeSerializable(url)
        }

        companion object CREATOR : Parcelable.Creator<UrlDescriptor> {
            override fun createFromParcel(parcel: Parcel) =
                UrlDescriptor(parcel.readSerializable() as URL)

            override fun newArray(size: Int) = arrayOfNulls<UrlDescriptor>(size)
        }
    }

    override fun equals(other: Any?): Boolean {
        // Dispatches on the kind of other and checks that this is the same kind, so
        // IntDescriptor(1) never equals a UriDescriptor. URLs are compared by their text because
        // URL.equals can resolve host names.
        return when (other) {
            is IntDescriptor -> this is IntDescriptor && getValue() == other.getValue()
            is UriDescriptor -> this is UriDescriptor && getUri() == other.getUri()
            is UrlDescriptor -> this is UrlDescriptor && getUrl().toString() == other.getUrl().toString()
            else -> other === this
        }
    }

    /**
     * IntDescriptor hashes to its raw value, so IntDescriptor(42).hashCode() is 42; the other
     * kinds use the hash of their Uri or of their URL's text.
     */
    override fun hashCode(): Int {
        // No else branch is needed because the sealed class has exactly these three subclasses.
        return when (this) {
            is IntDescriptor -> getValue()
            is UrlDescriptor -> getUrl().toString().hashCode()
            is UriDescriptor -> getUri().hashCode()
        }
    }

    class Adapter {
        @FromJson
        fun fromJson(value: URL): ImageDescriptor = UrlDescriptor(value)

        /**
         * Any descriptor other than a URL throws JsonDataException, so Int and Uri images cannot
         * be serialized.
         */
        @ToJson
        fun toJson(descriptor: ImageDescriptor) =
            if (descriptor is UrlDescriptor) descriptor.getUrl()
            else throw JsonDataException("ImageDescriptor could not be serialized: $descriptor")
    }
}

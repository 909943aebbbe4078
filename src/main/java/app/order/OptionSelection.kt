/*
 * Holds option results and per-option key/value picks, turns the picks into item requests, and
 * carries both across a Parcel. The reader rebuilds the picks into LinkedHashMaps, so entries keep
 * their insertion order after a round trip. writeToParcel and createFromParcel must keep the same
 * field order and presence flags.
 */
package app.order

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemRequest
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import options.OptionKey
import options.OptionValue

class OptionSelection(
    var results: ModelOptionResults? = null,
    var options: MutableMap<ModelOption, LinkedHashMap<OptionKey, OptionValue>>? = mutableMapOf()
) : Parcelable {

    /**
     * For each option, every text value is stored in parameters under its key's code. An option
     * yields a request only when its items parameter holds a picked item. For example, text
     * entries a=x and b=y plus an items entry picking item 7 give a request with item 7 and with a
     * and b among the parameters.
     */
    fun buildItemRequests(): List<ModelOptionItemRequest> {
        val result = mutableListOf<ModelOptionItemRequest>()

        options?.forEach { (option, values) ->
            val parameters = hashMapOf<String, String>()
            var itemAmount: Int? = null

            // A value with null text is skipped entirely: it adds no parameter and leaves
            // itemAmount untouched.
            values.forEach { (key, value) ->
                value.text?.let { text ->
                    key.code?.let { parameters.put(it, text) }

                    // The item comes only from a picked item; any other value clears it
                    if (key is ModelOptionItemsParameter) {
                        itemAmount = (value as? OptionValue.SelectedItem)?.itemId
                    }
                }
            }

            if (itemAmount != null) {
                result += ModelOptionItemRequest(option.id, itemAmount!!, parameters)
            }
        }

        return result
    }

    /**
     * The layout is a 0/1 flag and the results, then a 0/1 flag and the option count. Each option
     * follows as the option itself, its entry count, and its key/value parcelables.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        results.let {
            out.writeInt(if (it == null) 0 else 1)
            it?.writeToParcel(out, flags)
        }

        options.let {
            out.writeInt(if (it == null) 0 else 1)
            if (it != null) out.writeInt(it.size)
            it?.forEach { entry ->
                entry.key.writeToParcel(out, flags)
                out.writeInt(entry.value.size)
                entry.value.forEach { value ->
                    out.writeParcelable(value.key, flags)
                    out.writeParcelable(value.value, flags)
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other !is OptionSelection) return false
        return results == other.results && options == other.options
    }

    override fun hashCode(): Int {
        // Hashes the joined string forms of whichever fields are non-null.
        return listOfNotNull(results, options).joinToString().hashCode()
    }

    companion object CREATOR : Parcelable.Creator<OptionSelection> {
        override fun createFromParcel(parcel: Parcel): OptionSelection {
            // Arguments are evaluated left to right, so reads follow the written order; a key or
            // value read back as null makes the !! throw.
            return OptionSelection(
                if (parcel.readInt() == 0) null else ModelOptionResults.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else {
                    (0 until parcel.readInt()).map {
                        ModelOption.CREATOR.createFromParcel(parcel) to
                                (0 until parcel.readInt()).map {
                                    parcel.readParcelable<OptionKey>(OptionSelection::class.java.classLoader)!! to
                                    parcel.readParcelable<OptionValue>(OptionSelection::class.java.classLoader)!!
                                }.toMap(LinkedHashMap<OptionKey, OptionValue>())
                    }.toMap(LinkedHashMap<ModelOption, LinkedHashMap<OptionKey, OptionValue>>())
                }
            )
        }

        override fun newArray(size: Int): Array<OptionSelection?> {
            return arrayOfNulls(size)
        }
    }
}

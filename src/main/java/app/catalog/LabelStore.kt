/*
 * Reads a flat JSON object of string keys to string labels from the given stream during
 * construction and holds it as the lookup table. Each lookup returns the stored label with the
 * chosen capitalization applied. A key that has no label comes back unchanged as its own text.
 */
package app.catalog

import com.squareup.moshi.Types
import network.MoshiHolder
import okio.buffer
import okio.source
import app.livedata.TextUtils2
import java.io.InputStream

class LabelStore(input: InputStream) {

    private lateinit var labelMap: Map<String, String>

    init {
        val moshi = MoshiHolder.instance.moshi()
        val list = Types.newParameterizedType(MutableMap::class.java,
            String::class.java, String::class.java)
        val adapter = moshi.adapter<Map<String, String>>(list)
        input.use {
            it.source().use {source ->
                source.buffer().use { bufferedSource ->
                    val labels = adapter.fromJson(bufferedSource)
                    labels?.let {
                        this.labelMap = it
                    }
                    return@use
                }
            }
        }
    }

    /** The label of [key], as localize gives it by default. */
    fun get(key: String): String = localize(key)

    /**
     * Idle returns the label as stored, Running upper-cases only its first character ("saved ads"
     * becomes "Saved ads"), and Done passes it to TextUtils2.titleCase.
     */
    fun localize(key: String, capitalizationType: SyncState = SyncState.Running): String {
        // A missing key skips capitalization entirely, so localize("x", SyncState.Done) returns
        // "x" as given.
        var result = labelMap[key] ?: return key
        when (capitalizationType) {
            SyncState.Idle -> {
                // do nothing
            }

            SyncState.Running -> {
                result = result.capitalize()
            }

            SyncState.Done -> {
                result = TextUtils2.titleCase(result)
            }
        }
        return result
    }
}

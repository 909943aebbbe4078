/*
 * Decodes a JSON list of countries once in the constructor, closing the stream, and finds a
 * country by its code with a linear scan, the first match winning.
 */
package app.catalog

import eu.fenrifen.mbd.backend.models.ModelCountry
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import network.MoshiHolder
import okio.buffer
import okio.source
import java.io.InputStream

class CountryRepo(input: InputStream) {
    lateinit var countries: List<ModelCountry>;

    init {
        val type = Types.newParameterizedType(List::class.java, ModelCountry::class.java)
        val adapter: JsonAdapter<List<ModelCountry>> = MoshiHolder.instance.moshi().adapter(type)

        val countries = input.use {
            it.source().use { source ->
                source.buffer().use { buffer ->
                    adapter.fromJson(buffer)
                }
            }
        }

        // A null decode leaves countries uninitialized, so a later findCountry call or countries
        // read throws.
        countries?.let { this.countries = it }
    }

    fun findCountry(code: String): ModelCountry? {
        return countries.firstOrNull { p -> p.code == code }
    }

    companion object
}

/*
 * Parses a JSON array of activity domains from the stream once, inside the constructor, then
 * serves the list and lookups by id. The stream, source and buffer are all closed after reading. A
 * JSON null leaves the list empty, while malformed JSON makes construction throw.
 */
package app.catalog

import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Types
import network.MoshiHolder
import okio.buffer
import okio.source
import java.io.InputStream

class ActivityDomainReader(private val input: InputStream) {

    private var domainsList: List<ModelActivityDomain> = ArrayList()

    init {
        val activityDomainsJsonAdapter: JsonAdapter<List<ModelActivityDomain>> =
            MoshiHolder.instance
                .moshi()
                .adapter(Types.newParameterizedType(List::class.java, ModelActivityDomain::class.java))

        val domains = input.use { activityDomainJson ->
            activityDomainJson.source().use { source ->
                source.buffer()
                    .use {
                        activityDomainsJsonAdapter.fromJson(it)
                    }
            }
        }

        domains?.let {
            domainsList = it
        }
    }

    val domains: List<ModelActivityDomain>
        get() = domainsList

    /**
     * Linear search returning the first domain with this id, or null when none has it.
     */
    fun findDomain(id: Int): ModelActivityDomain? = domainsList.firstOrNull { it.id == id }
}

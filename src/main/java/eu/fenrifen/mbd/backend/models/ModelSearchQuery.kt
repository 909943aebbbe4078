/*
 * Holds one paged search request: an optional location, an optional sort, an insertion-ordered map
 * from filters to their values, a page number and a page size. Each secondary constructor starts
 * from an empty map and seeds it with one or two filters, each built from a single input and given
 * its default value. toRequestParams turns the query into the request map: offset, limit, a nested
 * "filter" map built by buildFilterParams, and the sort id. withFullText changes this object in
 * place, while nextPage returns a new query that holds the same filters map object.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonClass
import form.FieldValue
import parameter.defaultValue
import app.adoption.LocationLabel

@JsonClass(generateAdapter = true)
class ModelSearchQuery(
    var location: LocationLabel?,
    var sort: ModelSort?,
    var filters: LinkedHashMap<ModelFilter, FieldValue> = linkedMapOf(),
    var page: Int = 0,
    var limit: Int = 55
) {

    /**
     * The filters screen's search: its values, the location a "around me" search found (general),
     * and the typed text when there is one.
     */
    constructor(general: LocationLabel?, fullTextQuery: String?, values: LinkedHashMap<ModelFilter, FieldValue>) :
            this(location = general, sort = null, filters = values) {
        // The text filter is added to the caller's own values map, because filters is that same
        // object, and paging is reset to page 0 with limit 55; a null text leaves the values as
        // given.
        fullTextQuery?.let { withFullText(it) }
    }

    constructor(page: Int = 0, limit: Int = 55) :
            this(null, null, linkedMapOf(), page, limit)

    constructor(catalog: CatalogType, page: Int = 0, limit: Int = 55) :
            this(null, null, linkedMapOf(), page, limit) {
        // Inside run, this is the new ModelFilter, so the query must be named as
        // this@ModelSearchQuery; defaultValue!! throws if the filter has no default value.
        ModelFilter(catalog).run {
            this@ModelSearchQuery.filters = linkedMapOf(
                    Pair(this, defaultValue!!)
            )
        }
    }

    constructor(rubric: ModelRubric, page: Int = 0, limit: Int = 55) :
            this(null, null, linkedMapOf(), page, limit) {
        ModelFilter(rubric).run {
            this@ModelSearchQuery.filters = linkedMapOf(
                    Pair(this, defaultValue!!)
            )
        }
    }

    constructor(rubric: ModelRubric, facet: Pair<String, String>, page: Int = 0, limit: Int = 55) :
            this(null, null, linkedMapOf(), page, limit) {
        val firstFilter = ModelFilter(rubric)
        val firstValue = firstFilter.defaultValue!!

        val secondFilter = ModelFilter(facet)
        val secondValue = secondFilter.defaultValue!!

        // Both entries go in together, rubric first and facet second, replacing the empty map set
        // by the primary constructor.
        this.filters = linkedMapOf(Pair(firstFilter, firstValue), Pair(secondFilter, secondValue))
    }

    constructor(fullText: String, page: Int = 0, limit: Int = 55) :
            this(null, null, linkedMapOf(), page, limit) {
        ModelFilter(fullText, false).run {
            filters = linkedMapOf(
                    Pair(this, defaultValue!!)
            )
        }
    }

    constructor(classifiedIds: List<Int>, page: Int = 0, limit: Int = 55) :
            this(null, null, linkedMapOf(), page, limit) {
        ModelFilter(classifiedIds).run {
            filters = linkedMapOf(
                    Pair(this, defaultValue!!)
            )
        }
    }

    // Flattens the location and the filters into the "filter" request parameter
    private fun buildFilterParams(): Map<String, String> {
        val params = HashMap<String, String>()

        location?.let {
            // The order is position, then longitude, then latitude; for example position 5,
            // longitude 2.35 and latitude 48.85 give "5|2.35|48.85".
            params["geoloc"] = "${it.position}|${it.location.longitude}|${it.location.latitude}"
        }

        filters.forEach { (type, value) ->
            if (FieldValue.isNotDefault(type, value) == null) {
                params[type.id] = value.apiValue() ?: ""
            }
        }

        return params
            .filter {
                // Empty values are dropped except under the CLASSIFIED_ID code key, which is kept
                // even when empty.
                it.key == ModelFilter.IdType.CLASSIFIED_ID.code || it.value.isNotEmpty()
            }
    }

    fun withFullText(fullText: String): ModelSearchQuery {
        // A new text search starts again from the first page, and the limit is forced back to 55
        // whatever it was before.
        this.page = 0
        this.limit = 55
        // A key equal to one already in the map replaces that value; otherwise a further text
        // filter is added.
        this.filters[ModelFilter(fullText, false)] = FieldValue.Text(fullText, fullText)
        return this
    }

    fun getOffset(): Int {
        // For example, page 2 with limit 55 gives offset 110.
        return this.page * limit
    }

    fun page() = page

    fun sort() = sort

    /** The filters set on this query with their values. */
    fun getFilterMap() = filters

    /** The query for the page after this one (see nextPage()). */
    val nextPage: ModelSearchQuery
        get() = nextPage()

    fun nextPage(): ModelSearchQuery {
        // The new query shares the location and filters objects with this one, so withFullText on
        // either query changes the filters of both.
        return ModelSearchQuery(
                location, sort, filters, (page + 1), limit
        )
    }

    fun toRequestParams(): Map<String, Any> {
        val params = HashMap<String, Any>()

        params["offset"] = getOffset().toString()
        params["limit"] = limit.toString()

        val searchParams = buildFilterParams()

        // When no filter survives, the key is left out and the map holds only offset and limit,
        // plus sort if set.
        if (searchParams.isNotEmpty()) {
            params["filter"] = searchParams
        }

        sort?.let {
            params["sort"] = it.id
        }

        return params
    }

    override fun toString(): String {
        // The location label comes first, then each filter value's text in map order; nulls are
        // dropped and the rest are joined with ", ".
        val list = mutableListOf<String?>()
        list.add(location?.label)
        list.addAll(filters.values.map { it.toString() })

        return list.filterNotNull().joinToString(", ")
    }

    companion object

}

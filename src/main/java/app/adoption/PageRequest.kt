/*
 * Holds paging parameters and turns them into a string map for a query.
 */
package app.adoption

class PageRequest(private val offset: Int = 0,
                  private val limit: Int = 100,
                  private val statusIndex: Int = 0) {
    /**
     * With the defaults this gives offset=0, limit=100 and statusIndex=0. Each call builds a new
     * HashMap, so key order is not fixed.
     */
    fun toQueryParams(): Map<String, String> {
        return HashMap<String, String>().apply {
            put("offset", offset.toString())
            put("limit", limit.toString())
            put("statusIndex", statusIndex.toString())
        }
    }
}

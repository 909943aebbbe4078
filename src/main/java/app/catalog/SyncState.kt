/*
 * A closed set of three singleton sync states with no data.
 */
package app.catalog

sealed class SyncState private constructor() {
    object Idle : SyncState()
    object Running : SyncState()
    object Done : SyncState()
}

/*
 * Version state, whose only case carries a version string.
 */
package app.classifieds.adapter

sealed class VersionState {
    class VersionInfo(val version: String): VersionState()
}

/*
 * Checks LabelStore.localize against a store read from a one-entry JSON stream, for a key it holds
 * and a key it lacks.
 */
package app.catalog

import org.junit.Assert.assertEquals
import org.junit.Test

/** Label lookup: the server's translation when it has the key, the key itself otherwise. */
class LabelStoreTest {
    private val store = LabelStore("""{"Installed": "already installed"}""".byteInputStream())

    @Test
    fun aKnownKeyGivesItsTranslationInTheAskedCase() {
        // From the stored "already installed": no state capitalises the first letter, Idle keeps
        // the text as stored, Done capitalises every word.
        assertEquals("Already installed", store.localize("Installed"))
        assertEquals("already installed", store.localize("Installed", SyncState.Idle))
        assertEquals("Already Installed", store.localize("Installed", SyncState.Done))
    }

    @Test
    fun anUnknownKeyShowsTheKeyItself() {
        assertEquals("NotInstalled", store.localize("NotInstalled"))
        assertEquals("NotInstalled", store.localize("NotInstalled", SyncState.Done))
    }
}

/*
 * Checks the directory layout DirectoryManager builds under the app's filesDir.
 * initializeDirectories must create all eight names in `all` and delete app/session.json.
 * clearCache(true) removes every directory except favorites, comparator and viewed, while
 * clearCache(false) removes them all. Both tests work in the same Robolectric filesDir.
 */
package app.storage

import android.net.Uri
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The files/ layout the sync downloads and the user stores write into. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DirectoryManagerTest {
    private val root: File = RuntimeEnvironment.getApplication().filesDir
    /**
     * These are the names checked by existence. The expected list after clearCache(true) is a
     * filter of this list, so it keeps this order.
     */
    private val all = listOf("app", "sync", "favorites", "comparator", "viewed", "outbox", "tmp", "share")

    @Test
    fun initializeCreatesEveryDirectoryAndDropsTheStaleSession() {
        File(root, "app").mkdirs()
        // The old session file is seeded before initialization, so the test can show it gets
        // deleted rather than just left in place.
        File(root, "app/session.json").writeText("{}")

        DirectoryManager.initializeDirectories(Uri.fromFile(root))

        all.forEach { assertTrue(it, File(root, it).isDirectory) }
        assertFalse(File(root, "app/session.json").exists())
        assertEquals(File(root, "sync").path, DirectoryManager.syncDataDirectory.path)
    }

    @Test
    fun clearCacheKeepsUserDataOnlyWhenAsked() {
        DirectoryManager.initializeDirectories(Uri.fromFile(root))

        DirectoryManager.instance.clearCache(true)
        assertEquals(listOf("favorites", "comparator", "viewed"), all.filter { File(root, it).exists() })

        DirectoryManager.instance.clearCache(false)
        assertTrue(all.none { File(root, it).exists() })
    }
}

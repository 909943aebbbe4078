/*
 * Keeps a fixed folder layout under one document root and wraps java.io.File operations behind Uri
 * paths. initializeDirectories must run first: it sets the companion's lateinit Uris, creates any
 * missing folders through the shared instance, and deletes a leftover session.json. The instance
 * methods then create, test, copy, move and delete files by turning each Uri into a File through
 * its path. clearCache removes folder trees by group.
 */
package app.storage

import android.net.Uri
import app.error.copyInto
import okio.buffer
import okio.sink
import okio.source
import java.io.File

class DirectoryManager {
    companion object {
        /**
         * Reading any of these before initializeDirectories has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var documentDirectory: Uri
        lateinit var appDataDirectory: Uri
        lateinit var syncDataDirectory: Uri
        lateinit var favoritesDataDirectory: Uri
        lateinit var comparatorDataDirectory: Uri
        lateinit var viewedDataDirectory: Uri
        lateinit var outboxDataDirectory: Uri
        lateinit var tempDirectory: Uri
        lateinit var outboxShare: Uri


        //region Singleton

        val instance = DirectoryManager()

        //endregion

        fun clearOutboxShare() {
            // Removes the share folder itself, not only its contents; only a later ensureDirectory
            // call creates it again.
            File(outboxShare.path).run {
                if (exists())
                    deleteRecursively()
            }
        }

        fun initializeDirectories(documentDirectory: Uri) {
            // Qualified with the class name because the parameter shadows the companion property.
            DirectoryManager.documentDirectory = documentDirectory
            // Each child appends one segment, so a root ending in /docs gives /docs/app here and
            // /docs/tmp for tempDirectory.
            appDataDirectory = documentDirectory.buildUpon().appendPath("app").build()
            syncDataDirectory = documentDirectory.buildUpon().appendPath("sync").build()
            favoritesDataDirectory = documentDirectory.buildUpon().appendPath("favorites").build()
            comparatorDataDirectory = documentDirectory.buildUpon().appendPath("comparator").build()
            viewedDataDirectory = documentDirectory.buildUpon().appendPath("viewed").build()
            outboxDataDirectory = documentDirectory.buildUpon().appendPath("outbox").build()
            tempDirectory = documentDirectory.buildUpon().appendPath("tmp").build()
            outboxShare = documentDirectory.buildUpon().appendPath("share").build()
            instance.clearDirectories()

            // Clean up existing session data
            val sessionStoreUri = appDataDirectory.buildUpon()
                .appendPath("session.json").build()

            // Deleting session.json on every initialization means no session from an earlier run
            // survives start-up.
            if (instance.exists(sessionStoreUri))
                instance.deleteFileAt(sessionStoreUri)
        }
    }


    /**
     * Existing contents of `to` are replaced. The source and the sink are both closed by use,
     * whether or not the copy completes.
     */
    fun copyFile(from: File, to: File) {
        val source = from.source().buffer()
        source.use {
            val sink = to.sink().buffer()
            sink.use { out -> it.copyInto(out) }
        }
    }

    fun createDirectory(uri: Uri) {
        // The !! throws NullPointerException for a Uri that has no path component.
        this.makeDirectory(File(uri.path!!))
    }

    fun makeDirectory(directory: File) {
        // mkdir creates only the last path segment and its Boolean result is dropped, so the
        // document root must already exist for the child folders to appear.
        directory.mkdir()
    }

    /**
     * Creates whichever of the eight folders is missing and leaves existing folders and their
     * contents untouched.
     */
    fun clearDirectories() {
        val truth = instance
        val directories = Companion

        truth.ensureDirectory(directories.appDataDirectory)
        truth.ensureDirectory(directories.syncDataDirectory)
        truth.ensureDirectory(directories.favoritesDataDirectory)
        truth.ensureDirectory(directories.comparatorDataDirectory)
        truth.ensureDirectory(directories.viewedDataDirectory)
        truth.ensureDirectory(directories.outboxDataDirectory)
        truth.ensureDirectory(directories.tempDirectory)
        truth.ensureDirectory(directories.outboxShare)
    }

    fun ensureDirectory(uri: Uri) {
        if (!exists(uri)) {
            createDirectory(uri)
        }
    }

    fun exists(uri: Uri): Boolean {
        return this.fileExists(File(uri.path!!))
    }

    fun fileExists(file: File): Boolean {
        return file.exists()
    }

    fun moveFile(firstUri: Uri, secondUri: Uri) {
        val file = File(firstUri.path!!)
        // If the copy throws, the delete below is never reached and the source stays in place.
        copyFile(file, File(secondUri.path!!))
        file.delete()
    }

    /**
     * With true, five trees are removed while favorites, comparator and viewed survive; with false
     * all eight go. Nothing is recreated here.
     */
    fun clearCache(dontClearUserData: Boolean) {
        val dirs = Companion
        this.deleteTree(dirs.appDataDirectory)
        this.deleteTree(dirs.syncDataDirectory)
        this.deleteTree(dirs.outboxDataDirectory)
        this.deleteTree(dirs.tempDirectory)
        this.deleteTree(dirs.outboxShare)

        if (!dontClearUserData) {
            this.deleteTree(dirs.favoritesDataDirectory)
            this.deleteTree(dirs.comparatorDataDirectory)
            this.deleteTree(dirs.viewedDataDirectory)
        }
    }

    private fun deleteTree(path: Uri) {
        File(path.path!!).deleteRecursively()
    }

    fun deleteFile(file: File) {
        file.delete()
    }

    fun deleteFileAt(uri: Uri) {
        this.deleteFile(File(uri.path!!))
    }
}

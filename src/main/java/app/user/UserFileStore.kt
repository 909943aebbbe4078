/*
 * Keeps the logged-in user as JSON in user.json under the document directory, with Moshi's
 * ModelMainUser adapter for both reading and writing. Load, save and delete each swallow every
 * exception: load answers null, save answers false and delete does nothing.
 */
package app.user

import androidx.core.net.toFile
import app.storage.DirectoryManager
import com.squareup.moshi.Moshi
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import okio.buffer
import okio.sink
import okio.source

class UserFileStore(
    private val fileManager: DirectoryManager,
    private val moshi: Moshi,
) {
    /**
     * Lazy, so the path is resolved on first use rather than at construction; toFile needs a
     * file-scheme Uri.
     */
    private val userFile by lazy {
        DirectoryManager.documentDirectory
            .buildUpon()
            .appendPath(LOGGED_USER_FILENAME)
            .build()
            .toFile()
    }

    fun loadUser(): ModelMainUser? {
        return try {
            userFile.inputStream().use { fileInputStream ->
                val adapter = moshi.adapter(ModelMainUser::class.java)
                fileInputStream.source().use { fileSource ->
                    fileSource.buffer().use { bufferedFileSource ->
                        adapter.fromJson(bufferedFileSource)
                    }
                }
            }
        } catch (e: Exception) {
            // A missing file, unreadable content or failed parse all come back as null; fromJson
            // can also yield null for a JSON null.
            null
        }
    }

    fun deleteUser() {
        try {
            fileManager.deleteFile(userFile)
        } catch (e: Exception) {
            // Deletion failures are ignored.
        }
    }

    fun saveUser(user: ModelMainUser): Boolean {
        try {
            userFile.outputStream().use { fileOutputStream ->
                val adapter = moshi.adapter(ModelMainUser::class.java)
                val content = adapter.toJson(user)
                return fileOutputStream.sink().use { fileSink ->
                    fileSink.buffer().use { bufferedFileSink ->
                        bufferedFileSink.writeUtf8(content)
                        // If closing or flushing the sinks fails after this, the catch still turns
                        // the result into false.
                        true
                    }
                }
            }
        } catch (e: Exception) {
            return false
        }
    }

    companion object {
        private const val LOGGED_USER_FILENAME = "user.json"
    }
}

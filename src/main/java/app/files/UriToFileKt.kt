/*
 * Converts a file-scheme Uri to a File, throwing IllegalArgumentException otherwise or when the
 * path is null.
 */
package app.files

import android.net.Uri

import java.io.File

fun Uri.toFile() : File {
    require(scheme == "file") { "Uri lacks 'file' scheme: $this"}
    val path = path ?: throw IllegalArgumentException("Uri path is null: $this")
    return File(path)
}

/*
 * Builds dial and share intents for an ad. A dial intent keeps only digits. A share intent carries
 * the title, a localized line naming the site, and the URL. With an image, it writes a JPEG into
 * the outbox share directory and sends it through a FileProvider URI with read permission. Without
 * an image, it sends plain text.
 */
package app.livedata

import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.FileProvider
import core.AppContainer
import app.storage.DirectoryManager
import app.strings.StringKeys
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

object ShareIntents {

    fun createDialIntent(number: String) : Intent {
        // Get valid number for intent call
        val sanitizedPhoneNumber = number
                .replace("+","00")
                .replace("[^0-9]".toRegex(),"")

        return Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:$sanitizedPhoneNumber")
        }
    }

    fun createShareIntent(site: String, adTitle: String, adUrl: String, image: Bitmap?, context: Context): Intent? {

        val sharing = AppContainer.services().labelStore()
                .localize(StringKeys.Sharing.template.key)
                .replace("%site%", site)

        val shareText = String.format("%s\n\n%s\n\n%s", adTitle, sharing, adUrl)

        return image?.run {
            // If the outbox path is unknown, the whole function returns null rather than falling
            // back to text sharing.
            val internalPath = DirectoryManager.outboxShare.path?.let {
                val d = File(it)
                if (d.exists().not()) d.mkdir()
                d.toString()
            } ?: return null

            // The image file is named after the SHA-1 hex digest of the ad title
            val bytes = MessageDigest.getInstance("SHA-1").digest(adTitle.toByteArray())
            // The same title gives the same file name, so sharing an ad again overwrites its
            // earlier image.
            val securePath = bytes.joinToString("") { "%02x".format(it) }
            val imagePath = File(internalPath, listOf(securePath, "jpeg").joinToString("."))

            FileOutputStream(imagePath).apply {
                compress(Bitmap.CompressFormat.JPEG, 60, this)
                close()
            }

            val uri = FileProvider.getUriForFile(context, "com.mbdiffusion.agriaffaires.fileprovider", imagePath)
            return@run Intent().apply {
                type = "image/jpeg"
                action = Intent.ACTION_SEND
                putExtra(Intent.EXTRA_SUBJECT, adTitle)
                putExtra(Intent.EXTRA_TEXT, shareText)
                putExtra(Intent.EXTRA_STREAM, uri)
                // The ClipData together with the grant flag lets the receiving app read the
                // content URI.
                clipData = ClipData.newRawUri(adTitle, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
        } ?: Intent().apply {
            type = "text/plain"
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_SUBJECT, adTitle)
            putExtra(Intent.EXTRA_TEXT, shareText)
        }
    }
}

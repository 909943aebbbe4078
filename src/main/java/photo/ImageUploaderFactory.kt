package photo

import app.classified2.ClassifiedService
import core.AppContainer

/** The service an ImageUploader sends its images through. */
object ImageUploaderFactory {
    fun create(): ClassifiedService = AppContainer.services().classifiedService
}

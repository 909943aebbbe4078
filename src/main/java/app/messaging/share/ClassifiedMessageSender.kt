/*
 * Queues one send per contact id on a TaskExecutor as soon as it is constructed. Each task blocks
 * on a semaphore until the contact service's error callback fires. Single descriptors go through
 * sendClassifiedMessage and Group descriptors through updateClassifiedMessage. A background thread
 * waits for the executor to finish, then passes the recorded error, or null, to completion.
 */
package app.messaging.share

import app.contact.ContactErrorHandler
import app.contacts.ContactDescriptor
import async.ErrorTask
import async.TaskExecutor
import core.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedMessage
import java.util.concurrent.Semaphore
import kotlin.concurrent.thread

class ClassifiedMessageSender(
    private val contactsIds: List<Int>,
    val model: ModelClassifiedMessage,
    private val contactDescriptor: ContactDescriptor,
    val completion: (Error?) -> Unit
) {

    private val sendQueue = TaskExecutor()
    /**
     * Shared by all tasks: null means no send reported an error, and a later error overwrites an
     * earlier one.
     */
    private var error: Error? = null

    init {
        for (id in contactsIds) {
            sendQueue.submit(ErrorTask({
                // Blocks the task until the send callback has fired
                val semaphore = Semaphore(0)
                if (contactDescriptor is ContactDescriptor.Single) {
                    AppContainer.services().contactService().sendClassifiedMessage(
                        contactDescriptor.number,
                        id,
                        model,
                        ContactErrorHandler().apply {
                            setErrorCallback {
                                if (it != null) {
                                    error = it
                                }
                                semaphore.release()
                            }
                        })
                } else if (contactDescriptor is ContactDescriptor.Group) {
                    AppContainer.services().contactService().updateClassifiedMessage(
                        contactDescriptor.number,
                        id,
                        model,
                        ContactErrorHandler().apply {
                            setErrorCallback {
                                if (it != null) {
                                    error = it
                                }
                                semaphore.release()
                            }
                        })
                }
                semaphore.acquire()
                // Each task returns the shared error, which may come from an earlier send rather
                // than this one.
                error
            }, null))
        }
        // Waits for all queued sends, then reports the last error seen
        kotlin.concurrent.thread {
            sendQueue.shutdownAndAwait()
            // completion runs on this background thread, not on the constructing thread.
            completion(error)
        }
    }

}

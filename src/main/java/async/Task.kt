/*
 * Base for work items that run on a thread and block until their asynchronous execute reports
 * completion. run stores the reported error and any interruption, marks the task finished, then
 * calls onComplete with the task.
 */
package async

import java.util.concurrent.Semaphore

abstract class Task(
    private val onComplete: ((Task) -> Unit)?
) : Runnable {

    private var interrupted = false

    open val isSuccessful: Boolean
        get() = error == null && !interrupted && finished

    fun isInterrupted2(): Boolean {
        return interrupted
    }

    private var finished = false

    var error: Error? = null

    fun isFinished(): Boolean {
        return finished
    }

    @Throws(InterruptedException::class)
    abstract fun execute(completion: ((Error?) -> Unit))

    // Runs execute() and blocks the calling thread until it reports completion
    private fun executeBlocking() {
        if (Thread.currentThread().isInterrupted) {
            interrupted = true
            return
        }
        // Starts with zero permits, so acquire waits for the completion callback; if execute calls
        // it synchronously, the permit is already there.
        val semaphore = Semaphore(0)
        execute {
            error = it
            semaphore.release()
        }
        semaphore.acquire()
        if (Thread.currentThread().isInterrupted) {
            interrupted = true
        }
    }

    override fun run() {
        finished = false
        executeBlocking()
        finished = true
        onComplete?.invoke(this)
    }

}

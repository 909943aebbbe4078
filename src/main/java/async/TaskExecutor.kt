/*
 * Runs Task objects on a ThreadPoolExecutor that is created on the first submit and dropped by
 * cancel or shutdownAndAwait, so a later submit starts a fresh pool.
 */
package async

import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskExecutor(private val poolSize: Int = 1) {

    private var executor: ThreadPoolExecutor? = null

    private fun createExecutor(): ThreadPoolExecutor {
        val corePoolSize = poolSize
        val maximumPoolSize = Integer.MAX_VALUE
        val keepAliveTime = 0L
        val unit = TimeUnit.MILLISECONDS
        // The queue is unbounded, so the pool never grows past poolSize threads and extra tasks
        // wait in line; the maximum size and keep-alive settings have no effect.
        val workQueue = LinkedBlockingQueue<Runnable>()

        return ThreadPoolExecutor(
            corePoolSize,
            maximumPoolSize,
            keepAliveTime,
            unit,
            workQueue
        )
    }

    fun submit(operation: Task) {
        if (executor == null) {
            executor = createExecutor()
        }
        executor!!.submit(operation)
    }

    fun cancel() {
        // Interrupts running tasks and discards queued ones.
        executor?.shutdownNow()
        executor = null
    }

    val activeCount: Int
        get() = executor?.activeCount ?: 0

    fun shutdownAndAwait() {
        executor?.let {
            it.shutdown()
            it.awaitTermination(Long.MAX_VALUE, TimeUnit.NANOSECONDS)
            executor = null
        }
    }

}

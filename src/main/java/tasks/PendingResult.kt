package tasks

import async.Task

/**
 * A task whose work hands back one value or an error through [block]'s completion; once the task
 * has run, [value] holds the value and [error] the error.
 */
class PendingResult<T>(
    private val block: (completion: (T?, Error?) -> Unit) -> Unit
) : Task(null) {
    var value: T? = null
        private set

    override fun execute(completion: (Error?) -> Unit) {
        block { result, error ->
            value = result
            completion(error)
        }
    }
}

/*
 * Wraps a synchronous function returning an optional Error as a Task.
 */
package async

class ErrorTask(private val operation: () -> Error?, onComplete: ((Task) -> Unit)?) :
    Task(onComplete) {
    override fun execute(completion: ((Error?) -> Unit)) {
        val error = operation()
        completion(error)
    }
}

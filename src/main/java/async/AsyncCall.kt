package async

/**
 * A task around one callback-style call: block starts the call and hands it a completion taking
 * the value or the error. Once the task has run, value holds the result and error the failure.
 */
class AsyncCall<T>(private val block: ((T?, Error?) -> Unit) -> Unit) : Task(null) {

    @Volatile
    var value: T? = null
        private set

    override fun execute(completion: (Error?) -> Unit) {
        block { result, error ->
            value = result
            completion(error)
        }
    }
}

/*
 * Errors from the API carry either an HTTP status code or a string code from the response body,
 * plus a description; toMap gives a one-entry map keyed by the code as text.
 */
package network

public sealed class ApiException(msg: String) : Error(msg) {
    public class StatusException(public val code: Int, public val description: String) :
        ApiException("Code: $code; $description")

    public class CodedException(
        public val code: String,
        public val description: String
    ) : ApiException("Code: $code; $description")

    public fun toMap(): Map<String, String> {
        return if (this is StatusException) {
            mapOf(code.toString() to description)
        } else {
            this as CodedException
            mapOf(code to description)
        }
    }
}

package app.quotation

sealed class SubmitResult {

    class Success(val resultId: Int) : SubmitResult()

    /**
     * errorMap is empty when the failure's cause was not an ApiException.
     */
    class ValidationError(val errorMap: Map<String, String>) : SubmitResult()
}

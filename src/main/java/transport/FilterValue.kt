package transport

/**
 * Content of MBDTransportServiceComponent: the numbered service steps and the button under them.
 */
class FilterValue(val buttonText: String, val items: List<String>) {

    companion object {
        /**
         * No steps, so the component hides its button.
         */
        fun default() = FilterValue("", emptyList())
    }
}

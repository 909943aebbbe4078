package preview

/**
 * The total line and the preview button's label of MBDTotalAndPreviewComponent.
 */
class PreviewItem(val total: String, val buttonLabel: String) {

    companion object {
        /**
         * Both texts empty.
         */
        fun empty() = PreviewItem("", "")
    }
}

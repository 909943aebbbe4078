/*
 * Holds a spec row's text and element type, with an empty-header factory.
 */
package spec

class SpecRowModel(val text: String, val type: ELEMENT_TYPE) {

    companion object {
        fun createHeader(): SpecRowModel {
            return SpecRowModel("", ELEMENT_TYPE.SpecHeader)
        }
    }
}

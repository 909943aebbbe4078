/*
 * Holds an optional title, size and colors for the status indicator, where null means not set;
 * empty() returns one with all four null.
 */
package app.status

class AdStatusIndicatorModel(
    internal val title: String?,
    internal val size: Int?,
    internal val backgroundColor: Int?,
    internal val textColor: Int?
) {
    companion object {
        fun empty(): AdStatusIndicatorModel {
            return AdStatusIndicatorModel(
                title = null,
                size = null,
                backgroundColor = null,
                textColor = null
            )
        }
    }
}

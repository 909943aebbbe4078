/*
 * Mutable holder of one flag, whose toString gives e.g. UIStateRepository(noticeWasHidden=false).
 */
package notice

data class UiState(
    var noticeWasHidden: Boolean = false,
) {

    override fun toString(): String {
        return "UIStateRepository(" +
            "noticeWasHidden=$noticeWasHidden" +
            ")"
    }
}

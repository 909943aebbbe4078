/*
 * Holds a notice's title, enabled flag and text; createEmpty gives a disabled notice with empty
 * title and text.
 */
package ad.notice

class NoticeMessage(val title: String, val enabled: Boolean, val text: String) {

    companion object Factory {
        fun createEmpty() =
            NoticeMessage("", false, "")
    }
}

/*
 * Names the device platforms a push registration can carry, each with the string code placed in
 * registry URLs.
 */
package app.pong

enum class PongDeviceType(private val stringValue: String) {
    IOS("ios"),
    IOS_SANDBOX("ios-sandbox"),
    ANDROID("android");

    companion object {
        /**
         * Reverse lookup by exact code; any other string, including a different case, yields null.
         */
        fun fromCode(code : String) : PongDeviceType? {
            return when (code) {
                IOS.code -> {
                    IOS
                }
                IOS_SANDBOX.code -> {
                    IOS_SANDBOX
                }
                ANDROID.code -> {
                    ANDROID
                }
                else -> {
                    null
                }
            }
        }
    }

    val code : String
        get() {
            return stringValue
        }
}

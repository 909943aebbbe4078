package app.error

import java.util.Date

// Negated current time in millis, taken modulo Int.MAX_VALUE so that it fits in an Int
inline fun Int.Companion.negativeNowId() : Int{
    // toInt truncates silently, so the round trip back to Long detects overflow.
    return -(
        (Date().time % Int.MAX_VALUE).let{ (if (it.toInt().toLong() == it) it.toInt() else null) ?: 1 }
    )
}

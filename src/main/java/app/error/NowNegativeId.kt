package app.error

import java.util.Date

// Negated current time in millis when it fits in an Int, otherwise -1
inline fun Int.Companion.negativeNowId() : Int{
    // toInt truncates silently, so the round trip back to Long detects overflow.
    return -(
        Date().time.let{ (if (it.toInt().toLong() == it) it.toInt() else null) ?: 1 }
    )
}

package app.error

import zj.g_2
import zj.h_2

/**
 * Returns the same out instance that was passed in, so calls can chain.
 */
fun h_2.copyInto(out: g_2): g_2 {
    out.u0(this)
    return out
}

package app.network

import mj.t_2

/**
 * Pairs appear in index order as f(i)=g(i) joined by "&". When h() is 0 the result is "".
 */
fun t_2.joinQuery(): String {
    val elements = mutableListOf<String>()
    for (i in 0 until this.h()) {
        elements.add("${this.f(i)}=${this.g(i)}")
    }
    return elements.joinToString("&")
}

package app.network

import okhttp3.FormBody

/**
 * Pairs appear in index order as name(i)=value(i) joined by "&". When size is 0 the result is "".
 */
fun FormBody.joinQuery(): String {
    val elements = mutableListOf<String>()
    for (i in 0 until this.size) {
        elements.add("${this.name(i)}=${this.value(i)}")
    }
    return elements.joinToString("&")
}

/*
 * Provides string helpers for form-style input: regex checks for URLs and e-mail addresses,
 * numeric parse checks, blank-to-null conversion, and wrapping text as a ListItem.
 */
package app.error

import app.adoption.ListItem
import java.util.regex.Pattern

fun String.isUrl(): Boolean{
    val regex = "^(https?://)?(www\\.)?([-a-z0-9]{1,63}\\.)*?[a-z0-9][-a-z0-9]{0,61}[a-z0-9]\\.[a-z]{2,6}(/[-\\w@\\+\\.~#\\?&/=%]*)?\$"

    return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).run{
        matcher(this@isUrl).matches()
    }
}

fun String.isEmail(): Boolean{
    // CASE_INSENSITIVE lets [A-Z]+ accept a lowercase ending such as ".com".
    val regex = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]+$"

    return Pattern.compile(regex, Pattern.CASE_INSENSITIVE).run{
        matcher(this@isEmail).matches()
    }
}

fun String.isLong() : Boolean = toLongOrNull() != null
fun String.isFloat() : Boolean = toFloatOrNull() != null

fun String.blankToNull(): String? = when{
    // isBlank also covers the empty case, so whitespace-only strings become null too.
    isEmpty() || isBlank() -> null
    else -> this
}

/**
 * Value, key and title all return the string itself, and the subtitle is always null.
 */
fun String.textSource() : ListItem{
    return object : ListItem {

        override fun getValue(): String {
            return this@textSource
        }

        override fun getKey(): String {
            return this@textSource
        }

        override fun getTitle(): String {
            return this@textSource
        }

        override fun getSubtitle(): String? {
            return null
        }
    }
}

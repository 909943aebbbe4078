package eu.fenrifen.mbd.backend.models.account

import androidx.annotation.ColorRes
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The colour of a paid option or an ad status, sent as a string code. As for
 * FrontOfficeOptionsIcon, the codes are not in the sources and no caller names a constant, so every
 * code reads as null (callers fall back to their default colour).
 */
enum class FrontOfficeColor(val code: String, @ColorRes val colorRes: Int) {
    ;

    class Adapter {
        @FromJson
        fun fromJson(code: String): FrontOfficeColor? = values().firstOrNull { it.code == code }

        @ToJson
        fun toJson(color: FrontOfficeColor): String = color.code
    }
}

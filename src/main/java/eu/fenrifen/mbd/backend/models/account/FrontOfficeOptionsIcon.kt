package eu.fenrifen.mbd.backend.models.account

import androidx.annotation.DrawableRes
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

/**
 * The pictogram of a paid option, sent as a string code. The codes and their drawables are not in
 * the sources and no caller names a constant, so none is declared: every code reads as null
 * (no pictogram) until the constants are known.
 */
enum class FrontOfficeOptionsIcon(val code: String, @DrawableRes val iconRes: Int) {
    ;

    class Adapter {
        @FromJson
        fun fromJson(code: String): FrontOfficeOptionsIcon? = values().firstOrNull { it.code == code }

        @ToJson
        fun toJson(icon: FrontOfficeOptionsIcon): String = icon.code
    }
}

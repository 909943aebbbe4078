/*
 * Carries three mutable, nullable strings as one Parcelable value.
 */
package app.adoption

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class TripleStringParcel(
    var first: String?,
    var second: String?,
    var third: String?
) : Parcelable

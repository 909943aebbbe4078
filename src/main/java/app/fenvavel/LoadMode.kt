/*
 * Parcelable choice of how HelperViewModel loads data: by a helper name or by explicit parameter
 * values.
 */
package app.fenvavel

import android.os.Parcelable
import app.adoption.ParameterValue
import kotlinx.parcelize.Parcelize

@Parcelize
internal sealed class LoadMode : Parcelable {
    @Parcelize
    class NamedLoadMode(val helperName: String) : LoadMode()

    @Parcelize
    class ParametersLoadMode(val parameters: List<ParameterValue>) : LoadMode()
}

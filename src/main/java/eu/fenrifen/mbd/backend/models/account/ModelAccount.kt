package eu.fenrifen.mbd.backend.models.account

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType

/**
 * An account (company or private seller) as the login reply and the ad pages carry it. The
 * constructor is the one ModelAccountJsonAdapter calls; only id is required.
 */
@JsonClass(generateAdapter = true)
class ModelAccount(
    val id: Int,
    val description: String?,
    val activityDomainID: Int?,
    val creationDateString: String?,
    val isPro: Boolean?,
    val hasPackage: Boolean?,
    val memberFrom: String?,
    val company: String?,
    val dealerDirectoryUrl: String?,
    val countryCode: String?,
    val currencyCode: String?,
    val isAutoValidation: Boolean?,
    val addresses: List<ModelAddress>?,
    val accountUsers: List<ModelUserWrapper>?,
    val accountManager: ModelContact?,
    val remainingClassifieds: Int?,
    val classifiedInsertionGrantType: ClassifiedInsertionGrantType?,
    val originSiteBrand: ApplicationType?
) : Parcelable {
    /** The name the account is listed under: its company name. */
    fun getDisplayName(): String? = company

    fun name(): String? = getDisplayName()

    override fun describeContents(): Int = 0

    /** Nullable boxed values and enums go through writeValue, which records their presence. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(description)
        out.writeValue(activityDomainID)
        out.writeString(creationDateString)
        out.writeValue(isPro)
        out.writeValue(hasPackage)
        out.writeString(memberFrom)
        out.writeString(company)
        out.writeString(dealerDirectoryUrl)
        out.writeString(countryCode)
        out.writeString(currencyCode)
        out.writeValue(isAutoValidation)
        out.writeValue(addresses)
        out.writeValue(accountUsers)
        out.writeParcelable(accountManager, flags)
        out.writeValue(remainingClassifieds)
        out.writeValue(classifiedInsertionGrantType)
        out.writeValue(originSiteBrand)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelAccount> = object : Parcelable.Creator<ModelAccount> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel): ModelAccount {
                val loader = ModelAccount::class.java.classLoader
                return ModelAccount(
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readValue(loader) as Int?,
                    parcel.readString(),
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as Boolean?,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readValue(loader) as Boolean?,
                    parcel.readValue(loader) as List<ModelAddress>?,
                    parcel.readValue(loader) as List<ModelUserWrapper>?,
                    parcel.readParcelable(loader),
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as ClassifiedInsertionGrantType?,
                    parcel.readValue(loader) as ApplicationType?
                )
            }

            override fun newArray(size: Int): Array<ModelAccount?> = arrayOfNulls(size)
        }
    }

    /** Who the account's users contact about it: its account manager. */
    val contact: ModelContact? get() = accountManager

    /** The account's activity domain id, as the ad page's contact card looks the domain up. */
    val activityDomainId: Int? get() = activityDomainID
}

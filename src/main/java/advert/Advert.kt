package advert

import android.os.Parcel
import android.os.Parcelable
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds
import java.net.URL
import fields.FieldValue

/**
 * Only adId and title hold data. Every other Listing member is a fixed empty, null or default
 * value.
 */
class Advert(private val adId: Int, private val title: String) : Listing {
	
	companion object CREATOR : Parcelable.Creator<Advert> {
		/**
		 * This reads in the order writeToParcel writes, Int then String. A null title string fails
		 * at the !! with NullPointerException.
		 */
		override fun createFromParcel(parcel: Parcel): Advert {
			return Advert(
				parcel.readInt(),
				parcel.readString()!!
			)
		}
		
		override fun newArray(size: Int): Array<Advert?> {
			return arrayOfNulls(size)
		}
	}
	
	override val ownerAccount: ModelAccount? = null
	override val publicationParams: ModelPubParams? = null
	override val isOnline: Boolean? = null
	override val isFeatured: Boolean? = null
	override val isExpired: Boolean? = null
	override val isSponsored: Boolean? = null
	override val isActive: Boolean? = null
	override val isHighlighted: Boolean? = null
	override val isLocked: Boolean = false
	override val features: List<ModelProperty> = emptyList()
	override val thumbnails: List<ImageDescriptor> = emptyList()
	override val attributeFilters: LinkedHashMap<ModelProperty, FieldValue>? = null
	/**
	 * Both alternative and source refer to this same instance.
	 */
	override val alternative: Listing = this
	override val source: Listing = this
	/**
	 * currency returns the title and priority returns adId, so these two members carry the only
	 * per-instance values.
	 */
	override val currency: String? = title
	override val categoryName: String? = null
	override val minimumPrice: Float?= null
	override val deposit: Float? = null
	override val discount: Float? = null
	override val priority: Int? = adId
	override val description: String? = null
	override val isNegotiable: Boolean? = null
	override val url: URL? = null
	
	override val relatedClassifieds: ModelRelatedClassifieds? = null
	override val images: List<ImageDescriptor>  = emptyList()
	override val users = emptyList<ModelUserWrapper>()
	override val catalogType = CatalogType.DIRECT
	override val rating: Float? = null
	override val flash: ModelFlash? = null
	override val partners: ModelPartners? = null
	override val viewCount = 0
	override val address: ModelAddress? = null
	override val rubric: ModelRubric? = null
	override val auction: ModelAuction? = null
	override val rental: ModelRental? = null
	override val mainImage: ImageDescriptor? = null
	
	/**
	 * Zero means the parcel holds no file descriptors.
	 */
	override fun describeContents(): Int = 0
	
	/**
	 * The write order must match createFromParcel. Nothing else is written because all other
	 * members are rebuilt as constants.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(adId)
		out.writeString(title)
	}

}

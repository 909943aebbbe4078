/*
 * Holds an advert as just an integer id and a title string, and exposes it through the Listing
 * interface with fixed or empty values for everything else. Only the id and the title are written
 * to and read from a Parcel, in that order. The getters that are not fixed return those two
 * fields, so an unparcelled Advert answers every getter as the one it came from.
 */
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
import form.FieldValue

class Advert(private val adId: Int, private val title: String) : Listing {
	
	/**
	 * Parcel uses this creator to rebuild Advert instances and to allocate typed arrays of them.
	 */
	companion object CREATOR : Parcelable.Creator<Advert> {
		/**
		 * The read order, an int and then a string, must match writeToParcel, or the id and title
		 * get swapped or misread. A null title in the parcel makes the !! throw a
		 * NullPointerException.
		 */
		override fun createFromParcel(parcel: Parcel): Advert {
			return Advert(
				parcel.readInt(),
				parcel.readString()!!
			)
		}
		
		/**
		 * The array is filled with nulls and has the requested length, for example three empty
		 * slots for size 3.
		 */
		override fun newArray(size: Int): Array<Advert?> {
			return arrayOfNulls(size)
		}
	}
	
	override fun getOwnerAccount(): ModelAccount? = null
	override fun getPublicationParams(): ModelPubParams? = null
	override fun isOnline(): Boolean? = null
	override fun isFeatured(): Boolean? = null
	override fun isExpired(): Boolean? = null
	override fun isSponsored(): Boolean? = null
	override fun isActive(): Boolean? = null
	override fun isHighlighted(): Boolean? = null
	/**
	 * Unlike the other flags, which return null for unknown, this one always reports false.
	 */
	override fun isLocked(): Boolean = false
	override fun getFeatures(): List<ModelProperty> = emptyList()
	override fun getThumbnails(): List<ImageDescriptor> = emptyList()
	override fun getAttributeFilters(): LinkedHashMap<ModelProperty, FieldValue>? = null
	/**
	 * Both getAlternative and getSource return this same instance, so following either link from
	 * an Advert never reaches another listing.
	 */
	override fun getAlternative(): Listing = this
	override fun getSource(): Listing = this
	override fun getCurrency(): String? = title
	override fun getCategoryName(): String? = null
	override fun getMinimumPrice(): Float? = null
	override fun getDeposit(): Float? = null
	override fun getDiscount(): Float? = null
	override fun getPriority(): Int? = adId
	override fun getDescription(): String? = null
	override fun isNegotiable(): Boolean? = null
	override fun getUrl(): URL? = null
	
	override fun getRelatedClassifieds(): ModelRelatedClassifieds? = null
	override fun getImages(): List<ImageDescriptor> = emptyList()
	override fun getUsers() = emptyList<ModelUserWrapper>()
	override fun getCatalogType() = CatalogType.DIRECT
	override fun getPrice(): Float? = null
	override fun getFlash(): ModelFlash? = null
	override fun getPartners(): ModelPartners? = null
	/**
	 * The view count is always 0, not null.
	 */
	override fun getViewCount() = 0
	override fun getAddress(): ModelAddress? = null
	override fun getRubric(): ModelRubric? = null
	override fun getAuction(): ModelAuction? = null
	override fun getRental(): ModelRental? = null
	override fun getMainImage(): ImageDescriptor? = null
	override fun isComparable(): Boolean? = null
	
	override fun describeContents(): Int = 0
	
	/**
	 * Only these two fields are written, because every other getter returns a constant that needs
	 * no saving.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeInt(adId)
		out.writeString(title)
	}

}

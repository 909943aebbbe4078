/*
 * Declares the read side of a classified listing: pricing (price, minimum price, deposit,
 * discount, currency), status flags, images and thumbnails, owner and users, address, rubric and
 * assorted related models. Extending Parcelable obliges every implementation to support being
 * written to and recreated from an Android Parcel. A listing can point to further listings through
 * getSource and getAlternative.
 */
package advert;

import android.os.Parcelable;

import eu.fenrifen.mbd.backend.models.CatalogType;
import eu.fenrifen.mbd.backend.models.ImageDescriptor;
import eu.fenrifen.mbd.backend.models.ModelAddress;
import eu.fenrifen.mbd.backend.models.ModelAuction;
import eu.fenrifen.mbd.backend.models.ModelFlash;
import eu.fenrifen.mbd.backend.models.ModelPartners;
import eu.fenrifen.mbd.backend.models.ModelProperty;
import eu.fenrifen.mbd.backend.models.ModelPubParams;
import eu.fenrifen.mbd.backend.models.ModelRental;
import eu.fenrifen.mbd.backend.models.ModelRubric;
import eu.fenrifen.mbd.backend.models.account.ModelAccount;
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper;
import eu.fenrifen.mbd.backend.models.classified.ModelRelatedClassifieds;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

import form.FieldValue;

public interface Listing extends Parcelable {
    List<ModelProperty> getFeatures();

    Boolean isFeatured();

    Boolean isOnline();

    ModelAccount getOwnerAccount();

    ModelPubParams getPublicationParams();

    Boolean isNegotiable();

    URL getUrl();

    /**
     * Prices and amounts are boxed Float and most flags are boxed Boolean, so the types allow
     * null; isLocked and getViewCount return primitives and cannot be null.
     */
    Float getPrice();

    ModelAuction getAuction();

    Boolean isActive();

    String getDescription();

    List<ImageDescriptor> getImages();

    ModelRubric getRubric();

    Float getMinimumPrice();

    String getCategoryName();

    int getViewCount();

    Boolean isExpired();

    Float getDeposit();

    Float getDiscount();

    ModelAddress getAddress();

    ImageDescriptor getMainImage();

    boolean isLocked();

    Boolean isHighlighted();

    Boolean isSponsored();

    ModelFlash getFlash();

    ModelRelatedClassifieds getRelatedClassifieds();

    ModelRental getRental();

    ModelPartners getPartners();

    List<ModelUserWrapper> getUsers();

    Integer getPriority();

    /**
     * A LinkedHashMap iterates in insertion order, so the order of the property/value pairs is
     * part of what this returns.
     */
    LinkedHashMap<ModelProperty, FieldValue> getAttributeFilters();

    CatalogType getCatalogType();

    Listing getSource();

    String getCurrency();

    Listing getAlternative();

    List<ImageDescriptor> getThumbnails();

    Boolean isComparable();
}

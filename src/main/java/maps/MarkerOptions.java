/*
 * Describes a map marker (position, texts, icon, anchors, flags, rotation, alpha and z-index) and
 * writes itself to a Parcel as tagged fields with ids 2 to 15. MarkerOptionsCreator reads the same
 * ids back and calls the package-private constructor, so ids and types must stay in step between
 * writeToParcel and that creator. Only position has a public setter here; the other fields come
 * from their initializers or from the parcel.
 */
package maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;
import androidx.annotation.RecentlyNullable;

import com.google.android.gms.maps.model.LatLng;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

import remote.RemoteObject;

public final class MarkerOptions extends ParcelableBase {

    /**
     * Parcelable requires this static CREATOR so the framework can rebuild instances.
     */
    @RecentlyNonNull
    public static final Parcelable.Creator<MarkerOptions> CREATOR = new MarkerOptionsCreator();
    private String snippet;
    private float zIndex;
    private String title;
    /**
     * Null means no icon; when an icon is set, its delegate's binder is what gets parcelled.
     */
    private BitmapDescriptorWrapper icon;
    private boolean visible = true;
    private boolean draggable;
    /**
     * Anchor (0.5, 1.0) puts the bottom-centre of the icon at the position; the info window anchor
     * (0.5, 0.0) sits at the icon's top-centre.
     */
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private LatLng position;
    private boolean flat = false;
    private float rotation = 0.0f;
    private float infoWindowAnchorU = 0.5f;
    private float infoWindowAnchorV = 0.0f;
    private float alpha = 1.0f;

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    @RecentlyNonNull
    public LatLng getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    @RecentlyNullable
    public String getSnippet() {
        return snippet;
    }

    @RecentlyNullable
    public String getTitle() {
        return title;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isFlat() {
        return flat;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAlpha() {
        return alpha;
    }

    /**
     * Used by MarkerOptionsCreator: a null icon binder stays null, otherwise
     * RemoteObject.Stub.asInterface turns it back into a wrapped RemoteObject.
     */
    MarkerOptions(LatLng position, String title, String snippet, IBinder icon,
          float anchorU, float anchorV, boolean draggable, boolean visible, boolean flat,
          float rotation, float infoWindowAnchorU, float infoWindowAnchorV, float alpha,
          float zIndex) {
        this.position = position;
        this.title = title;
        this.snippet = snippet;
        this.icon = icon == null ? null : new BitmapDescriptorWrapper(RemoteObject.Stub.asInterface(icon));
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        this.draggable = draggable;
        this.visible = visible;
        this.flat = flat;
        this.rotation = rotation;
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
        this.alpha = alpha;
        this.zIndex = zIndex;
    }

    /**
     * Field initializers supply the defaults; position stays null until setPosition is called.
     */
    public MarkerOptions() {

    }

    @RecentlyNonNull
    public MarkerOptions setPosition(@RecentlyNonNull LatLng position) {
        // Checked at runtime because the annotation alone does not stop a null from being passed.
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    @Override
    public void writeToParcel(@RecentlyNonNull Parcel dest, int flags) {
        // sz is handed to finishObjectHeader once every field is written, closing the object that
        // the creator's validateObjectHeader later bounds.
        int sz = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeParcelable(dest, 2, getPosition(), flags, false);
        ParcelWriter.writeString(dest, 3, getTitle(), false);
        ParcelWriter.writeString(dest, 4, getSnippet(), false);
        // A missing icon is written as a null binder, which the constructor turns back into a null
        // icon.
        ParcelWriter.writeIBinder(dest, 5, icon == null ? null : icon.getDelegate().asBinder(), false);
        ParcelWriter.writeFloat(dest, 6, getAnchorU());
        ParcelWriter.writeFloat(dest, 7, getAnchorV());
        ParcelWriter.writeBoolean(dest, 8, isDraggable());
        ParcelWriter.writeBoolean(dest, 9, isVisible());
        ParcelWriter.writeBoolean(dest, 10, isFlat());
        ParcelWriter.writeFloat(dest, 11, getRotation());
        ParcelWriter.writeFloat(dest, 12, getInfoWindowAnchorU());
        ParcelWriter.writeFloat(dest, 13, getInfoWindowAnchorV());
        ParcelWriter.writeFloat(dest, 14, getAlpha());
        ParcelWriter.writeFloat(dest, 15, getZIndex());
        ParcelWriter.finishObjectHeader(dest, sz);
    }

}

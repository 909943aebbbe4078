/*
 * Rebuilds MarkerOptions from a tagged-field Parcel. It reads each header and dispatches on the
 * field id, using ids 2 to 15 to match MarkerOptions.writeToParcel, and skips unknown ids. Reading
 * stops at the end offset from the object header, and the values then go to the package-private
 * MarkerOptions constructor.
 */
package maps;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import parcel.ParcelReader;

public final class MarkerOptionsCreator
    implements Parcelable.Creator
{

    public final Object createFromParcel(Parcel parcel)
    {
        // j is where this object's bytes end; reading past it would consume data belonging to
        // whatever follows in the parcel.
        int j = ParcelReader.validateObjectHeader(parcel);
        LatLng pos = null;
        String title = null;
        String snippet = null;
        IBinder iconBinder = null;
        // These values apply only for ids the parcel lacks; for example, a parcel without id 9
        // yields visible false.
        float anchorU = 0.0f;
        float anchorV = 0.0f;
        boolean draggable = false;
        boolean visible = false;
        boolean flat = false;
        float rotation = 0.0f;
        float infoWindowAnchorU = 0.5f;
        float infoWindowAnchorV = 0.0f;
        float alpha = 1.0f;
        float zIndex = 0.0f;

        while(parcel.dataPosition() < j) {
            int i = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(i)) {
                case 2:
                    pos = ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                    break;

                case 3:
                    title = ParcelReader.createString(parcel, i);
                    break;

                case 4:
                    snippet = ParcelReader.createString(parcel, i);
                    break;

                case 5:
                    // Kept as a raw binder here; the MarkerOptions constructor wraps it into a
                    // BitmapDescriptorWrapper when it is non-null.
                    iconBinder = ParcelReader.readIBinder(parcel, i);
                    break;

                case 6:
                    anchorU = ParcelReader.readFloat(parcel, i);
                    break;

                case 7:
                    anchorV = ParcelReader.readFloat(parcel, i);
                    break;

                case 8:
                    draggable = ParcelReader.readBoolean(parcel, i);
                    break;

                case 9:
                    visible = ParcelReader.readBoolean(parcel, i);
                    break;

                case 10:
                    flat = ParcelReader.readBoolean(parcel, i);
                    break;

                case 11:
                    rotation = ParcelReader.readFloat(parcel, i);
                    break;

                case 12:
                    infoWindowAnchorU = ParcelReader.readFloat(parcel, i);
                    break;

                case 13:
                    infoWindowAnchorV = ParcelReader.readFloat(parcel, i);
                    break;

                case 14:
                    alpha = ParcelReader.readFloat(parcel, i);
                    break;

                case 15:
                    zIndex = ParcelReader.readFloat(parcel, i);
                    break;

                // Skipping by header lets parcels that carry newer ids still be read.
                default:
                    ParcelReader.skipUnknownField(parcel, i);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, j);
        // Arguments are in id order 2 to 15, which is also the constructor's parameter order.
        return new MarkerOptions(pos, title, snippet, iconBinder, anchorU, anchorV, draggable,
                visible, flat, rotation, infoWindowAnchorU, infoWindowAnchorV, alpha, zIndex);
    }

    public final Object[] newArray(int i)
    {
        return new MarkerOptions[i];
    }

}

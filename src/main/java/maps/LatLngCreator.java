/*
 * Recreates a LatLng from a tagged-field Parcel: id 2 is latitude, id 3 is longitude, and other
 * ids are skipped until the end offset.
 */
package maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import parcel.ParcelReader;

public final class LatLngCreator
    implements Parcelable.Creator
{

    public final Object createFromParcel(Parcel parcel)
    {
        // Both coordinates default to 0.0, so a parcel missing one id yields 0 for that
        // coordinate; for example, only id 2 = 48.8 gives (48.8, 0.0).
        double latitude = 0.0D;
        // i marks where this object's data ends; the same offset is passed to ensureAtEnd after
        // the loop.
        int i = ParcelReader.validateObjectHeader(parcel);
        double longitude = 0.0D;
        do
        {
            if(parcel.dataPosition() >= i)
                break;
            int k = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(k))
            {
            case 2:
                latitude = ParcelReader.readDouble(parcel, k);
                break;

            case 3:
                longitude = ParcelReader.readDouble(parcel, k);
                break;

            default:
                ParcelReader.skipUnknownField(parcel, k);
                break;
            }
        } while(true);
        ParcelReader.ensureAtEnd(parcel, i);
        return new LatLng(latitude, longitude);
    }

    public final Object[] newArray(int i)
    {
        return new LatLng[i];
    }

}

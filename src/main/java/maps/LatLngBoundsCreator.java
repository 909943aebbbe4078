/*
 * Recreates LatLngBounds from a tagged-field Parcel, reading ids until the end offset from the
 * object header and skipping every id other than 2 and 3.
 */
package maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import parcel.ParcelReader;

public final class LatLngBoundsCreator
    implements Parcelable.Creator
{

    public final Object createFromParcel(Parcel parcel)
    {
        int k = ParcelReader.validateObjectHeader(parcel);
        LatLng latlng = null;
        LatLng latlng1 = null;
        do
        {
            if(parcel.dataPosition() >= k)
                break;
            int i = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(i))
            {
            // Id 2 fills latlng1, the first constructor argument (the southwest corner), and id 3
            // fills latlng, the northeast corner, so the variable suffixes run opposite to the
            // ids.
            case 2:
                latlng1 = ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                break;

            case 3:
                latlng = ParcelReader.createParcelable(parcel, i, LatLng.CREATOR);
                break;

            default:
                ParcelReader.skipUnknownField(parcel, i);
                break;
            }
        } while(true);
        ParcelReader.ensureAtEnd(parcel, k);
        return new LatLngBounds(latlng1, latlng);
    }

    public final Object[] newArray(int i)
    {
        return new LatLngBounds[i];
    }

}

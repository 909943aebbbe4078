/*
 * Recreates a CameraPosition from a tagged-field Parcel. The object header gives the end position,
 * and fields are read by id until that position is reached. Unknown ids are skipped, so extra
 * fields do not break reading.
 */
package maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import parcel.ParcelReader;

public final class CameraPositionCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        // a is the end offset of this object; stopping there leaves any following parcel data for
        // the next reader.
        final int a = ParcelReader.validateObjectHeader(parcel);
        LatLng latLng = null;
        float f = 0F;
        float f1 = 0F;
        float f2 = 0F;
        do
        {
            if(parcel.dataPosition() >= a)
                break;
            int j = ParcelReader.readHeader(parcel);
            switch(ParcelReader.getFieldId(j))
            {
            case 2:
                latLng = ParcelReader.createParcelable(parcel, j, LatLng.CREATOR);
                break;

            case 3:
                f2 = ParcelReader.readFloat(parcel, j);
                break;

            case 4:
                f1 = ParcelReader.readFloat(parcel, j);
                break;

            case 5:
                f = ParcelReader.readFloat(parcel, j);
                break;

            default:
                ParcelReader.skipUnknownField(parcel, j);
                break;
            }
        } while(true);
        ParcelReader.ensureAtEnd(parcel, a);
        // Field 3 becomes zoom, field 4 tilt and field 5 bearing, following CameraPosition's
        // constructor order; absent fields stay null or 0.
        return new CameraPosition(latLng, f2, f1, f);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new CameraPosition[i];
    }
}

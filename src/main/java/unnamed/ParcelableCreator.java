/*
 * Parcelable creator for zznd: it builds one from a parcel, or allocates a typed array of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zznd;

public final class ParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new zznd(parcel);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zznd[i];
    }
}

package app.identity;

import android.os.Parcel;
import android.os.Parcelable;

import T4.b_2;

/**
 * Parcelable pair of a name and a count.
 */
public final class NamedCount extends N1.a_2 {
    public static final Parcelable.Creator<NamedCount> CREATOR = new C0.a_2(1);

    public final String name;

    public final int count;

    public NamedCount(String name, int count) {
        this.name = name;
        this.count = count;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here goes to M only after both fields are written, so any new field
        // belongs between them.
        int start = b_2.K(parcel, 20293);
        b_2.E(parcel, 1, this.name);
        b_2.N(parcel, 2, 4);
        parcel.writeInt(this.count);
        b_2.M(parcel, start);
    }
}

// Stand-in for Play services' R8-merged SafeParcelable creator (C0.a_2, one class for several creators,
// kind in the constructor); kind 1 reads app.identity.NamedCount with the public SafeParcelReader.
package C0;

import android.os.Parcel;
import android.os.Parcelable;

import app.identity.NamedCount;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Whatever kind it is given, this stub reads string field 1 and int field 2 into a NamedCount,
 * unlike the merged creator, which picks its type by kind.
 */
public class a_2 implements Parcelable.Creator {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String name = null;
        int count = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new NamedCount(name, count);
    }

    @Override
    public Object[] newArray(int size) {
        return new NamedCount[size];
    }
}

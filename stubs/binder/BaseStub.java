// Stand-in for the Play services binder stub base that R8 merged into MapListenerStub (the maps
// listener stubs extend com.google.android.gms.internal.maps.zzb): incoming transactions go to
// dispatchTransaction. The int argument of the merged constructor is not used.
package binder;

import android.os.Parcel;

import com.google.android.gms.internal.maps.zzb;

public class BaseStub extends zzb {
    public BaseStub(String descriptor, int unused) {
        super(descriptor);
    }

    public boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        return false;
    }

    @Override
    protected boolean zza(int code, Parcel parcel, Parcel reply, int flags) {
        return dispatchTransaction(code, parcel, reply);
    }
}

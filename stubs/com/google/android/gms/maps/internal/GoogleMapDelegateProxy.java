// The Maps client's IGoogleMapDelegate proxy for a map binder (play-services-maps' zzg, whose
// constructor is package-private), for MapListenerStub's map-ready transaction: the
// IOnMapReadyCallback stub turns the binder it receives into the map delegate this way.
package com.google.android.gms.maps.internal;

import android.os.IBinder;

public final class GoogleMapDelegateProxy {
    private GoogleMapDelegateProxy() {
    }

    public static IGoogleMapDelegate of(IBinder binder) {
        return new zzg(binder);
    }
}

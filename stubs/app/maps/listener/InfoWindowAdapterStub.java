// Stand-in for the Maps client's info-window-adapter binder stub (play-services-maps'
// IInfoWindowAdapter stub, com.google.android.gms.maps.internal.zzh) that MapListenerStub's map-ready
// branch registers around RequestHelper(13). No adapter body survives in the tree, so both calls
// answer null: the map draws its default info window with the marker's title and snippet.
package app.maps.listener;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.maps.zzah;
import com.google.android.gms.maps.internal.zzh;

public class InfoWindowAdapterStub extends zzh {
    public final Object adapter;

    public InfoWindowAdapterStub(Object adapter) {
        this.adapter = adapter;
    }

    @Override
    public IObjectWrapper zzb(zzah marker) {
        return null;
    }

    @Override
    public IObjectWrapper zzc(zzah marker) {
        return null;
    }
}

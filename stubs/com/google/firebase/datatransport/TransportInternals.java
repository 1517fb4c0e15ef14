// The bodies of TransportRegistrar's private component factories (firebase-datatransport), which the
// code R8-merged into app.transition.ComponentFactory (kinds 20-22) calls.
package com.google.firebase.datatransport;

import android.content.Context;

import com.google.android.datatransport.TransportFactory;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;

public final class TransportInternals {
    private TransportInternals() {
    }

    /** TransportFactory and @LegacyTransportBackend TransportFactory: the legacy CCT destination. */
    public static TransportFactory legacyTransportFactory(Context context) {
        TransportRuntime.initialize(context);
        return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE);
    }

    /** @TransportBackend TransportFactory: the current CCT destination. */
    public static TransportFactory transportFactory(Context context) {
        TransportRuntime.initialize(context);
        return TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE);
    }
}

// Stand-in for the type of AppMeasurementDynamiteService.r (same library internal as AppMeasurementDynamiteService); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteServiceR {
    public <T> T r() {
        return null;
    }
}

// Stand-in for a Google Analytics for Firebase (measurement) internal (R8-merged into DeferredTask); only the members
// that merged code calls, with plain minimum bodies.
package com.google.android.gms.measurement.internal;

public class AppMeasurementDynamiteService {
    public AppMeasurementDynamiteServiceR r;
}

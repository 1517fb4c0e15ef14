// Stand-in for a Google Mobile Ads SDK internal (R8-merged into LongBitTree); only the members
// that merged code calls, with plain minimum bodies.
package adsruntime;

import timing.AppClock;

public class AppContainer {
    public static AppContainer INSTANCE;

    public AppClock clock;

    public AppContainerRequestFactory requestFactory;
}

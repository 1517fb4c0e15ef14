package host;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtilLight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of Google Play services: it reports the services present, and their module
 * context is the app's own, from which the Maps client loads the stand-in renderer
 * (stubs/com/google/android/gms/maps/internal/CreatorImpl.java).
 */
@Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
public class PlayServicesShadow {
    @Implementation
    protected static int isGooglePlayServicesAvailable(Context context, int minVersion) {
        return 0;
    }

    @Implementation
    protected static Context getRemoteContext(Context context) {
        return context;
    }
}

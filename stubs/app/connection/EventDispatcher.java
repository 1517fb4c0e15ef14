// Stand-in for a Play services base internal (the sign-in coordinator of GoogleApiManager) (R8-merged into
// ClickHandler); only the members that merged code calls, with plain minimum bodies.
package app.connection;

import com.google.android.gms.common.ConnectionResult;

public class EventDispatcher {
    public Bus bus;

    /** The coordinator's callback; dispatch reports a failed sign-in. */
    public interface Bus {
        void dispatch(ConnectionResult result);
    }
}

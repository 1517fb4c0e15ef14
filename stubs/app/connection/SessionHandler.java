// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.connection;

import app.session.SessionLogger;

public class SessionHandler {
    public <T> T flush() {
        return null;
    }

    public SessionLogger logger;
}

// Stand-in for a Firebase components / datatransport internal (R8-merged into TaskDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package eventstore;

import app.eventstore.StoreConfig;

public class EventStore {
    public <T> T getDatabase() {
        return null;
    }

    public EventStoreClock clock;

    public StoreConfig config;

    public <T> T recordDropped(Object a0, Object a1, Object a2) {
        return null;
    }

    public static <T> T readCursor(Object a0, Object a1) {
        return null;
    }

    public <T> T inTransaction(Object a0) {
        return null;
    }
}

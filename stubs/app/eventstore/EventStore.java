// Stand-in for a Firebase components / datatransport internal (R8-merged into TransitionTask); only the members
// that merged code calls, with plain minimum bodies.
package app.eventstore;

public class EventStore {
    public static <T> T toIdList(Object a0) {
        return null;
    }

    public android.database.sqlite.SQLiteDatabase getDatabase() {
        return null;
    }

    public StoreConfig config = new StoreConfig();

    public <T> T loadEvents(Object a0, Object a1, Object a2) {
        return null;
    }

    public <T> T recordDropped(Object a0, Object a1, Object a2) {
        return null;
    }
}

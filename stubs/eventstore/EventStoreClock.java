// Stand-in for the type of EventStore.clock (same library internal as EventStore); only the members
// that merged code calls, with plain minimum bodies.
package eventstore;

public class EventStoreClock {
    public long getTime() {
        return System.currentTimeMillis();
    }
}

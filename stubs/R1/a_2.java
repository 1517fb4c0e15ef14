// Stand-in for a Play services internal (R8 name R1.a: NamedThreadFactory), used by the merged
// Firebase code in DeferredTask and MessengerIpcClient: names each thread it makes.
package R1;

import java.util.concurrent.ThreadFactory;

public class a_2 implements ThreadFactory {
    private final String name;

    public a_2() {
        this("thread", 0);
    }

    public a_2(Object name) {
        this(name, 0);
    }

    public a_2(Object name, Object priority) {
        this.name = String.valueOf(name);
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name);
    }
}

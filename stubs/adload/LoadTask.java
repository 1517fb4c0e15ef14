// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CallbackHandler); only the members
// that merged code calls, with plain minimum bodies.
package adload;

public class LoadTask implements Runnable {
    @Override
    public void run() {
    }

    public LoadTask() {
    }

    public LoadTask(Object a0, Object a1, Object a2, Object a3) {
    }
}

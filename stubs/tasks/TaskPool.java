// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into UrlCheckThread); only the members
// that merged code calls, with plain minimum bodies.
package tasks;

public class TaskPool {
    public static <T> T awaitNext() {
        return null;
    }

    public static Object sentinel;

    public <T> T fire() {
        return null;
    }
}

// Stand-in for a Google Play services base/basement internal (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.services;

public class AppSetIdManager {
    public Object target;

    public static <T> T getPrefs(Object a0) {
        return null;
    }
}

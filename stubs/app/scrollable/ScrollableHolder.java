// Stand-in for an AndroidX / Material Components internal (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.scrollable;

public class ScrollableHolder {
    public <T> T scrollTo(Object a0) {
        return null;
    }
}

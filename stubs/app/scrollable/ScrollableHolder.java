// Stand-in for a Material Components internal (R8-merged into app.tasks.ClickHandler): a view that
// scrolls back to a position.
package app.scrollable;

public class ScrollableHolder {
    public void scrollTo(int position) {
    }
}

// Stand-in for a Google Mobile Ads SDK internal (R8-merged into CancelListener, DialogActionListener4); only the members
// that merged code calls, with plain minimum bodies.
package app.ui;

public class Refreshable {
    public Object activity;

    public <T> T refresh() {
        return null;
    }
}

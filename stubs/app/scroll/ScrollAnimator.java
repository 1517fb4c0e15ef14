// Stand-in for an AndroidX / Material Components internal (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.scroll;

public class ScrollAnimator {
    public Object running;

    public Object first;

    public Object state;

    public <T> T shouldAnimate() {
        return null;
    }

    public Object view;

    public Object touching;

    public Object scroller;
}

/*
 * Delayed scroll step for the about screen's scroll view: kind 0 smooth-scrolls to the top, and
 * any other kind smooth-scrolls down by 300 pixels.
 */
package app.map;

public final class ScrollRunnable implements Runnable {
    public final int kind; public final AboutFragment host;
    public ScrollRunnable(AboutFragment host, int kind) { this.kind = kind; this.host = host; }
    @Override
    public final void run() {
        switch (kind) {
        case 0: {
            AboutFragment sv = host;
            sv.scrollView.smoothScrollTo(0, 0);
            break;
        }
        default: {
            AboutFragment sv = host;
            sv.scrollView.smoothScrollBy(0, 300);
            break;
        }
        }
    }
}

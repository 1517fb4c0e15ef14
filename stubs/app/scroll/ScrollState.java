// Stand-in for androidx.core's AutoScrollHelper.ClampedScroller (R8-merged into app.tasks.ClickHandler):
// the ramp timing of a list auto-scroll.
package app.scroll;

public class ScrollState {
    public long startTime;
    public long stopTime;
    public long lastTime;
    public float speed;
    public int duration;
    public float scale;

    /** Ramp value in [0, 1] for the given time. */
    public float interpolate(long currentTime) {
        if (currentTime < startTime) {
            return 0f;
        }
        return Math.min(1f, (currentTime - startTime) / 500f);
    }
}

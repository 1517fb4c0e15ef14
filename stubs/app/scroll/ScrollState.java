// Stand-in for an AndroidX / Material Components internal (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.scroll;

public class ScrollState {
    public Object startTime;

    public Object stopTime;

    public Object lastTime;

    public Object speed;

    public Object duration;

    public <T> T interpolate(Object a0) {
        return null;
    }

    public Object scale;
}

// Stand-in for a uCrop internal (R8-merged into GestureHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.crop;

public class ZoomToPositionTask {
}

// Stand-in for an AndroidX / Material Components internal (R8-merged into DrawableState); only the members
// that merged code calls, with plain minimum bodies.
package app.drawing;

public class PathSpec {
}

// Stand-in for Material Components' ShapeAppearanceModel as held by the R8-merged drawable state
// (DrawableState.shape); a value type only.
package app.graphics;

public class RetryResult {
}

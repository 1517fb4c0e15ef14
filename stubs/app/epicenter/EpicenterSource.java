// Stand-in for an AndroidX fragment / transition internal (R8-merged into EmptyTransition); only the members
// that merged code calls, with plain minimum bodies.
package app.epicenter;

public class EpicenterSource {
}

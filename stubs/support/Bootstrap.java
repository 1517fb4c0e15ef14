// Stand-in for a Google Play services base/basement internal (R8-merged into ExecutorHolder); only the members
// that merged code calls, with plain minimum bodies.
package support;

public class Bootstrap {
}

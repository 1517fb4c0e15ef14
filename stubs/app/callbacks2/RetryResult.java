// Stand-in for a library internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package app.callbacks2;

public class RetryResult {
}

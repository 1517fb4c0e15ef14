// Stand-in for an androidx.webkit boundary internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package events;

public interface WebViewFactory {
}

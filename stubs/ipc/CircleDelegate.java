// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package ipc;

public class CircleDelegate extends ipc.BaseProxy {
}

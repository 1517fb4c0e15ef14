// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package remote;

public class DelegateHolder {
    public DelegateHolder() {
    }

    public DelegateHolder(Object a0, Object a1) {
    }

    public Object delegate;
}

// Stand-in for a Google Maps SDK binder internal (R8-merged into MapListenerStub); only the members
// that merged code calls, with plain minimum bodies.
package delegates;

public class UiSettingsDelegate extends ipc.BaseProxy {
    public UiSettingsDelegate() {
    }

    public UiSettingsDelegate(Object a0, Object a1, Object a2) {
    }
}

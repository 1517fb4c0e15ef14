// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher, RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package moduleinfo;

public class ModuleSelection {
    public int localVersion;

    public int remoteVersion;

    public Object selected;
}

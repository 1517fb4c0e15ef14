// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package gms;

public class AppSetServiceProxy {
    public android.os.IBinder remote;
}

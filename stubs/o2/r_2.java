// Stand-in for a Firebase Cloud Messaging / Play services Tasks internal (R8-merged into MessengerIpcClient, ResultProvider); only the members
// that merged code calls, with plain minimum bodies.
package o2;

public class r_2 {
}

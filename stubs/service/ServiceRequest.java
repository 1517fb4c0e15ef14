// Stand-in for a Google Play services base/basement internal (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package service;

public class ServiceRequest extends common.PendingTask {
}

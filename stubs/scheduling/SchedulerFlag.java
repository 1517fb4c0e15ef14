// Stand-in for a Firebase components / datatransport internal (R8-merged into RequestHelper); only the members
// that merged code calls, with plain minimum bodies.
package scheduling;

public class SchedulerFlag {
    public static SchedulerFlag DEVICE_IDLE;
}

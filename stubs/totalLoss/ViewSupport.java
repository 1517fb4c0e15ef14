// Stand-in for an AndroidX / Material Components internal (R8-merged into ListResponseListener); only the members
// that merged code calls, with plain minimum bodies.
package totalLoss;

import java.util.WeakHashMap;

public class ViewSupport {
    public static WeakHashMap viewMap;
}

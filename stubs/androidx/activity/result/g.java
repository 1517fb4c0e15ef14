// Stand-in for androidx.activity.result.ActivityResultRegistry's internal state (R8 name g; the real
// maps are private): request code to key (a), pending launches (d), callbacks (e), parsed (f) and
// pending (g_2) results. Used by the registry code R8-merged into ActionRunnable.
package androidx.activity.result;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class g {
    public final Map<Integer, String> a = new HashMap<>();
    public final ArrayList<String> d = new ArrayList<>();
    public final Map<String, e_2> e = new HashMap<>();
    public final Map<String, Object> f = new HashMap<>();
    public final Bundle g_2 = new Bundle();
}

// Stand-in for ComponentActivity's ActivityResultRegistry (R8 name g, an anonymous class in
// androidx.activity): dispatchResult(requestCode, resultCode, data) is a(...).
package androidx.activity;

import android.content.Intent;

public class g extends androidx.activity.result.g {
    public boolean a(int requestCode, int resultCode, Intent data) {
        String key = a.get(requestCode);
        if (key == null) {
            return false;
        }
        androidx.activity.result.e_2 entry = e.get(key);
        if (entry != null && entry.a != null && d.remove(key)) {
            entry.a.onActivityResult(new androidx.activity.result.ActivityResult(resultCode, data));
        } else {
            g_2.remove(key);
            f.put(key, new androidx.activity.result.ActivityResult(resultCode, data));
        }
        return true;
    }
}

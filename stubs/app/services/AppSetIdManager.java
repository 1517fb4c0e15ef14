// Stand-in for Play services' app-set-ID store (R8-merged into app.tasks.ClickHandler): the context
// it works for and its preferences file.
package app.services;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSetIdManager {
    public Object target;

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("app_set_id_storage", Context.MODE_PRIVATE);
    }
}

// Stand-in for androidx.work.impl.WorkDatabase (work-runtime, not on the class path) as the
// WorkManager id allocator R8-merged into app.callbacks.CallbackDispatcher uses it: transaction
// begin (c), success (h) and end (f), and the preference DAO (j).
package app.workimpl;

import java.util.HashMap;
import java.util.Map;

import prefs.PreferenceEntry;

public class WorkDatabase {
    private final PreferenceDao preferences = new PreferenceDao();

    public void c() {
    }

    public void h() {
    }

    public void f() {
    }

    public PreferenceDao j() {
        return preferences;
    }

    /** WorkManager's Preference table, in memory. */
    public static class PreferenceDao {
        private final Map<String, Long> values = new HashMap<>();

        public Long getLong(String key) {
            return values.get(key);
        }

        public void insert(PreferenceEntry entry) {
            values.put(entry.key, entry.value);
        }
    }
}

// Stand-in for WorkManager's Preference row (androidx.work.impl.model.Preference; work-runtime is not
// on the class path), R8-merged into app.callbacks.CallbackDispatcher: a key and a long value.
package prefs;

public class PreferenceEntry {
    public final String key;
    public final Long value;

    public PreferenceEntry(String key, long value) {
        this.key = key;
        this.value = value;
    }
}

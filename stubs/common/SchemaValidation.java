// Stand-in for a WorkManager / Room internal (androidx.work) (R8-merged into CallbackDispatcher); only the members
// that merged code calls, with plain minimum bodies.
package common;

public class SchemaValidation {
    public SchemaValidation() {
    }

    public SchemaValidation(Object a0, Object a1) {
    }
}

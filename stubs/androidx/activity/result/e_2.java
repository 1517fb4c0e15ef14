// Stand-in for ActivityResultRegistry.CallbackAndContract (R8 name e, not public in
// androidx.activity): the registered callback (a).
package androidx.activity.result;

public class e_2 {
    public ActivityResultCallback a;
}

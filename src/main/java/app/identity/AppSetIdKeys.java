package app.identity;

import com.google.android.gms.common.Feature;

/**
 * The app set id descriptor and the array that holds it.
 */
public abstract class AppSetIdKeys {

    public static final Feature APP_SET_ID = new Feature("app_set_id", 1L);

    /**
     * An array form of the single descriptor above; it holds exactly one element.
     */
    public static final Feature[] APP_SET_ID_KEYS = new Feature[]{APP_SET_ID};

}

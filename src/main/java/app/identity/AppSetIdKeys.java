package app.identity;

import J1.d_2;

/**
 * The app set id descriptor and the array that holds it.
 */
public abstract class AppSetIdKeys {

    public static final d_2 APP_SET_ID = new d_2("app_set_id", 1L);

    /**
     * An array form of the single descriptor above; it holds exactly one element.
     */
    public static final d_2[] APP_SET_ID_KEYS = new d_2[]{APP_SET_ID};

}

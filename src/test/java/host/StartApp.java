package host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import app.map.MapFragment;
import app.map.MenuFragment;
import backend.BackendServer;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * The README's start command: the backend stand-in up, LoginActivity launched as the launcher
 * does, a screenshot of its screen (target/start-login.png), the demo administrator's sign-in,
 * and MainActivity with the map showing (target/start-map.png). Its helpers do the host's and
 * the user's part for the tests too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServicesShadow.class, instrumentedPackages = "com.google.android.gms.common")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    public static final String USER = "demo";
    public static final String PASSWORD = "demo1";

    /**
     * The backend stand-in on the URLs' port with one organisation and its administrator, entered
     * into the store as the maker's staff would: licence type L until the given date (dd-MM-yyyy).
     */
    public static BackendServer backend(String licensedUntil) throws Exception {
        BackendServer server = BackendServer.start(80);
        long org = server.insert("org", "orgName", "Demo Fibre Co", "status", "1", "expiryDate", licensedUntil,
                "licenseType", "L", "licenseKey", "", "trial", "0");
        server.insert("users", "loginName", USER, "password", PASSWORD, "orgId", org, "userTypeId", "0",
                "status", "1", "userName", "Demo Admin");
        return server;
    }

    public static ActivityController<LoginActivity> launch() {
        // The host draws frames only for the screenshots: Robolectric's automatic frames could spin
        // without end while the loading indicator's dots animate.
        ShadowChoreographer.setPaused(true);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // the start's version check answers first, as it does before a person has typed anything
        try {
            idle(() -> false, 1500);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return login;
    }

    /** Types the credentials, taps Login, accepts the dialogs that follow; the MainActivity intent or null. */
    public static Intent signIn(LoginActivity login, String user, String password) throws InterruptedException {
        LoginActivity.mUsername.setText(user);
        LoginActivity.mPassword.setText(password);
        ((Button) login.findViewById(2131297280)).performClick();
        Intent[] main = new Intent[1];
        idle(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown instanceof AlertDialog && shown.isShowing()
                    && String.valueOf(Shadows.shadowOf((AlertDialog) shown).getTitle()).startsWith(login.getString(2131887122))) {
                ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Intent next = Shadows.shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(MainActivity.class.getName())) {
                main[0] = next;
            }
            return main[0] != null;
        }, 8000);
        return main[0];
    }

    /** Launches the app, signs the demo administrator in and opens MainActivity (on the dashboard). */
    public static ActivityController<MainActivity> home() throws InterruptedException {
        Intent main = signIn(launch().get(), USER, PASSWORD);
        if (main == null) {
            throw new AssertionError("the sign-in did not reach MainActivity");
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup();
    }

    /** Runs the main looper, its clock going with the wall clock, until done or the time is up. */
    public static void idle(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Opens the drawer's settings menu, taps one of its rows and starts the screen it opens. */
    public static Activity openRow(MainActivity main, int row) throws InterruptedException {
        MenuFragment.listView = null; // the menu an earlier openRow left
        MainActivity.showFragment(9);
        idle(() -> MenuFragment.listView != null && MenuFragment.listView.getAdapter() != null, 8000);
        MenuFragment.listView.performItemClick(MenuFragment.listView.getAdapter().getView(row, null, MenuFragment.listView), row, row);
        return next(main);
    }

    /** Starts the screen that the activity opened last (intents for other apps are passed over). */
    public static Activity next(Activity from) throws InterruptedException {
        Intent[] screen = new Intent[1];
        idle(() -> {
            Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
            while (intent != null && intent.getComponent() == null) {
                intent = Shadows.shadowOf(from).getNextStartedActivity();
            }
            screen[0] = intent;
            return intent != null;
        }, 8000);
        return (Activity) Robolectric.buildActivity(classOf(screen[0]), screen[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The button with this label on the activity's screen. */
    public static Button button(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof Button) {
                return (Button) v;
            }
        }
        throw new AssertionError("no button " + label);
    }

    /** One layout pass on a 480x854 screen, as a frame would run it: spinners report their selection, list rows are attached. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(854, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 854);
    }

    /** Taps the item with this label in the popup menu the code showed last. */
    public static void clickPopupItem(String label) {
        ListView list = listIn(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getTitle().toString().equals(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** The intent the activity started for the given screen (intents for others before it are passed over). */
    public static Intent started(Activity from, Class<?> screen) {
        for (Intent next; (next = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) return next;
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Taps the item with this id in the popup menu the code showed last. */
    public static void choose(int itemId) {
        ListView items = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
                items.performItemClick(null, i, items.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("the menu has no such item");
    }

    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The showing dialog that holds the view id, or null. */
    public static Dialog shown(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }

    @Test
    public void start() throws Exception {
        BackendServer server = backend("31-12-2099");
        try {
            ActivityController<LoginActivity> login = launch();
            idle(() -> false, 1000);
            screenshot(login.get(), "target/start-login.png");
            Intent main = signIn(login.get(), USER, PASSWORD);
            if (main == null) {
                throw new AssertionError("the sign-in did not reach MainActivity");
            }
            ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, main).setup();
            MainActivity.showFragment(1); // the drawer's Map item
            idle(() -> MapFragment.mapReady, 8000);
            idle(() -> false, 2000);
            screenshot(home.get(), "target/start-map.png");
        } finally {
            server.stop();
        }
    }

    static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

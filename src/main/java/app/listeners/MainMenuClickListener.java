/*
 * Menu button listener: action 0 spins the clicked view and shows the welcome dialog, while any
 * other action hides the message bar and then, depending on access level and tutorial mode, opens
 * a guide video or closes the drawer and runs a delayed follow-up task.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

public final class MainMenuClickListener implements View.OnClickListener {

    public final MainActivity activity;
    public final int action;

    public MainMenuClickListener(MainActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                view.startAnimation(AnimationUtils.loadAnimation(MainActivity.activityInstance.getApplicationContext(),R.anim.spin));

                activity.showWelcomeDialog();

                break;
            default:
                MainActivity.messageBar.setVisibility(View.GONE);
                // Access level 4 sets tutorialMode to 3 and saves it before trying to open the
                // video; if starting the viewer throws, a connection error toast is shown.
                if(LoginActivity.accessLevel == 4){

                    MainActivity.tutorialMode =3;
                    MainActivity.saveTutorialMode();
                    try{

                        Intent gotoGuide = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=MhR3M6cpjrE"));
                        MainActivity.activityInstance.startActivity(gotoGuide);
                    }catch (Exception e){
                        Toast.makeText(MainActivity.activityInstance, MainActivity.activityInstance.getResources().getString(R.string.server_connection_error_message), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }

                }else {

                    MainActivity activity = this.activity;
                    int tutorial = MainActivity.tutorialMode;
                    if (tutorial == 0) {
                        // Gravity 3 is the left edge; the follow-up task runs 300 ms later, after
                        // the close has begun.
                        MainActivity.drawerLayout.closeDrawer(3);
                        new Handler().postDelayed(new MainMenuRunnable(activity, 0), 300);
                    } else if (tutorial == 1) {
                        // In tutorial mode 1 nothing happens while the title already matches the
                        // settings title; matches treats that text as a regular expression over
                        // the whole title.
                        if (!MainActivity.title.toString().matches(activity.getResources().getString(R.string.pin_menu_settings))) {
                            MainActivity.drawerLayout.closeDrawer(3);
                            new Handler().postDelayed(new DeferredTask2(3), 300);
                        }
                    }
                    // Runs for every access level other than 4, whatever the tutorial mode.
                    activity.supportInvalidateOptionsMenu();
                }
                break;
        }
    }
}

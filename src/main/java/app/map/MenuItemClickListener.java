/*
 * Turns a tap on a menu row into the start of another activity, choosing the target by row
 * position alone. The kind fixed at construction picks the table: 0 for the handheld list and
 * anything else for the full lists. The full table also reads LoginActivity statics to correct the
 * position and to gate the extra entries. Both tables flash the tapped row first, then test the
 * position against each index in turn, so at most one activity starts per tap and an unmatched
 * position does nothing. The position order must stay in step with the lists MenuFragment builds.
 */
package app.map;

import app.listeners.JunctionItem;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

import com.meldebex.mobile.gps.networkmap.BroadcastMessage;
import com.meldebex.mobile.gps.networkmap.CableHealthIndex;
import com.meldebex.mobile.gps.networkmap.ChangeLanguageActivity;
import com.meldebex.mobile.gps.networkmap.ChangePassword;
import com.meldebex.mobile.gps.networkmap.DealerAllotment;
import com.meldebex.mobile.gps.networkmap.ExecuteAPI;
import com.meldebex.mobile.gps.networkmap.JunctionHealthIndex;
import com.meldebex.mobile.gps.networkmap.LoginActivity;
import com.meldebex.mobile.gps.networkmap.ManageCableOperator;
import com.meldebex.mobile.gps.networkmap.ManageCableType;
import com.meldebex.mobile.gps.networkmap.ManageDevices;
import com.meldebex.mobile.gps.networkmap.ManageIncidentTypes;
import com.meldebex.mobile.gps.networkmap.ManageMSO;
import com.meldebex.mobile.gps.networkmap.ManageOrganizations;
import com.meldebex.mobile.gps.networkmap.ManageUsers;
import com.meldebex.mobile.gps.networkmap.OneTimeSettings;
import com.meldebex.mobile.gps.networkmap.R;
import com.meldebex.mobile.gps.networkmap.UsageStatus;

/**
 * Both fields are final and set once. The host fragment supplies its activity, its resources and
 * startActivity.
 */
public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final int kind; public final MenuFragment host;
    public MenuItemClickListener(MenuFragment host, int kind) { this.kind = kind; this.host = host; }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch uses only the list position. The numbers passed to each JunctionItem are
        // not read here.
        switch (kind) {
        // The handheld table follows the 10-entry handheld list in order, and positions above 9
        // match nothing. Position 6 here is change password, whereas in the full table it is
        // manage users.
        case 0: {
            MenuFragment f = host;
            // Flashes the tapped row before navigating. Loading the animation goes through
            // getActivity(), so the host must still be attached when the tap arrives.
            Animation animation = AnimationUtils.loadAnimation(f.getActivity().getApplicationContext(), R.anim.anim_flash);
            view.startAnimation(animation);
            JunctionItem listItem = (JunctionItem) parent.getItemAtPosition(position);
            String cableOperatorDescription = listItem.name;
            if (position == 0) {
                Intent intent = new Intent(f.getActivity(), OneTimeSettings.class);
                f.startActivity(intent);
            }
            if (position == 1) {
                Intent intent = new Intent(f.getActivity(), ManageCableType.class);
                f.startActivity(intent);
            }
            if (position == 2) {
                Intent intent = new Intent(f.getActivity(), ManageIncidentTypes.class);
                f.startActivity(intent);
            }
            // Both tables open the device screen from position 3 with userMode true. Only the
            // accessLevel 1 entry at position 12 in the full table passes false.
            if (position == 3) {
                Intent intent = new Intent(f.getActivity(), ManageDevices.class);
                intent.putExtra("userMode", true);
                f.startActivity(intent);
            }
            if (position == 4) {
                Intent intent = new Intent(f.getActivity(), ManageCableOperator.class);
                f.startActivity(intent);
            }
            if (position == 5) {
                Intent intent = new Intent(f.getActivity(), ManageMSO.class);
                f.startActivity(intent);
            }
            if (position == 6) {
                Intent intent = new Intent(f.getActivity(), ChangePassword.class);
                f.startActivity(intent);
            }
            if (position == 7) {
                Intent intent = new Intent(f.getActivity(), ChangeLanguageActivity.class);
                f.startActivity(intent);
            }
            if (position == 8) {
                Intent intent = new Intent(f.getActivity(), CableHealthIndex.class);
                f.startActivity(intent);
            }
            if (position == 9) {
                Intent intent = new Intent(f.getActivity(), JunctionHealthIndex.class);
                f.startActivity(intent);
            }
            break;
        }
        // The full table, used for kind 1 and any other non-zero kind.
        default: {
            MenuFragment f = host;
            Animation animation = AnimationUtils.loadAnimation(f.getActivity().getApplicationContext(), R.anim.anim_flash);
            view.startAnimation(animation);
            JunctionItem listItem = (JunctionItem) parent.getItemAtPosition(position);
            String cableOperatorDescription = listItem.name;
            Log.e("Adapter Clicked", "LoginActivity.orgRoleType = " + LoginActivity.pageStart + " LoginActivity.userType = " + LoginActivity.userType + "LoginActivity.orgId" + LoginActivity.accessLevel + " position = " + position);
            // This matches MenuFragment's pageStart list, which leaves out the cable-operator
            // entry. Positions above 3 move up by one so they reach the same screens as in the
            // other lists. For example, a tap at 4 (MSO in that list) becomes 5 and opens
            // ManageMSO, and a tap at 11 becomes 12. Positions 0 to 3 stay as they are because
            // those entries come before the gap.
            if (LoginActivity.pageStart >= 3 && LoginActivity.userType < 1 && LoginActivity.accessLevel != 1) {
                if (position > 3)
                    position++;
            }
            Log.e("Adapter Clicked", "id = " + id + " position = " + position + " " + cableOperatorDescription + " " + listItem.details);
            if (position == 0) {
                f.startActivity(new Intent(f.getActivity(), OneTimeSettings.class));
            }
            if (position == 1) {
                f.startActivity(new Intent(f.getActivity(), ManageCableType.class));
            }
            if (position == 2) {
                f.startActivity(new Intent(f.getActivity(), ManageIncidentTypes.class));
            }
            if (position == 3) {
                Intent intent = new Intent(f.getActivity(), ManageDevices.class);
                intent.putExtra("userMode", true);
                f.startActivity(intent);
            }
            if (position == 4) {
                f.startActivity(new Intent(f.getActivity(), ManageCableOperator.class));
            }
            if (position == 5) {
                f.startActivity(new Intent(f.getActivity(), ManageMSO.class));
            }
            if (position == 6) {
                f.startActivity(new Intent(f.getActivity(), ManageUsers.class));
            }
            if (position == 7) {
                f.startActivity(new Intent(f.getActivity(), ChangePassword.class));
            }
            if (position == 8) {
                f.startActivity(new Intent(f.getActivity(), ChangeLanguageActivity.class));
            }
            if (position == 9) {
                f.startActivity(new Intent(f.getActivity(), CableHealthIndex.class));
            }
            if (position == 10) {
                f.startActivity(new Intent(f.getActivity(), JunctionHealthIndex.class));
            }
            // The usage screen receives accessLevel under the orgId key, accountType as its title,
            // and userMode true.
            if (position == 11) {
                Intent intent = new Intent(f.getActivity(), UsageStatus.class);
                intent.putExtra("orgId", LoginActivity.accessLevel);
                intent.putExtra("title", LoginActivity.accountType);
                intent.putExtra("userMode", true);
                f.startActivity(intent);
            }
            // At position 12, accessLevel 1 opens the device screen with userMode false. Otherwise
            // the shifted pageStart list opens dealer allotment, but only when pageStart is 3 or
            // 4; for larger pageStart values nothing starts. The basic 12-entry list never
            // produces position 12.
            if (position == 12) {
                if (LoginActivity.accessLevel == 1) {
                    Intent intent = new Intent(f.getActivity(), ManageDevices.class);
                    intent.putExtra("userMode", false);
                    f.startActivity(intent);
                } else if (LoginActivity.pageStart == 3 || LoginActivity.pageStart == 4) {
                    Intent intent = new Intent(f.getActivity(), DealerAllotment.class);
                    intent.putExtra("orgId", LoginActivity.accessLevel);
                    intent.putExtra("dealerMode", true);
                    intent.putExtra("title", f.getResources().getString(R.string.title_activity_dealer));
                    f.startActivity(intent);
                }
            }
            // Both branches open the organizations screen. dealerMode is false for accessLevel 1
            // and true when pageStart is 3 or 4.
            if (position == 13) {
                if (LoginActivity.accessLevel == 1) {
                    Intent intent = new Intent(f.getActivity(), ManageOrganizations.class);
                    intent.putExtra("dealerMode", false);
                    f.startActivity(intent);
                } else if (LoginActivity.pageStart == 3 || LoginActivity.pageStart == 4) {
                    Intent intent = new Intent(f.getActivity(), ManageOrganizations.class);
                    intent.putExtra("dealerMode", true);
                    f.startActivity(intent);
                }
            }
            // Positions 14 and 15 exist only in the 16-entry list, and the accessLevel check
            // repeats the condition under which MenuFragment builds that list.
            if (position == 14 && LoginActivity.accessLevel == 1) {
                Intent intent = new Intent(f.getActivity(), ExecuteAPI.class);
                f.startActivity(intent);
            }
            if (position == 15 && LoginActivity.accessLevel == 1) {
                Intent intent = new Intent(f.getActivity(), BroadcastMessage.class);
                f.startActivity(intent);
            }
            break;
        }
        }
    }
}

/*
 * Drawer toggle that tracks whether the drawer indicator is enabled and, while it is, replaces the
 * action bar's home indicator with a menu drawable loaded once in the constructor.
 */
package app.listeners;

import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.meldebex.mobile.gps.networkmap.MainActivity;
import com.meldebex.mobile.gps.networkmap.R;

import androidx.appcompat.app.ActionBarDrawerToggle;

public final class DrawerToggleCompat extends ActionBarDrawerToggle {
   public static final int[] themeAttrs = {android.R.attr.homeAsUpIndicator};
   public final MainActivity activity;
   public final DrawerLayout drawerLayout;
   public final int drawerImageResource = R.drawable.ic_baseline_menu_white;
   public Drawable drawerImage;
   public boolean drawerIndicatorEnabled = true;

   /**
    * activity supplies the drawable and the support action bar; hostActivity is what the base
    * toggle is bound to.
    */
   public DrawerToggleCompat(MainActivity activity, MainActivity hostActivity, DrawerLayout drawerLayout) {
      super(hostActivity, drawerLayout, 0, 0);
      this.activity = activity;
      this.drawerLayout = drawerLayout;
      this.drawerImage = ContextCompat.getDrawable(activity, drawerImageResource);
   }

   @Override
   public void setDrawerIndicatorEnabled(boolean enable) {
      // Stored so syncState can tell whether to apply the custom drawable.
      drawerIndicatorEnabled = enable;
      super.setDrawerIndicatorEnabled(enable);
   }

   /** Shows the drawer image as the home indicator while the drawer indicator is on. */
   @Override
   public void syncState() {
      super.syncState();
      // Runs after super.syncState so the custom drawable is applied last; skipped if the drawable
      // failed to load or there is no support action bar.
      if (drawerIndicatorEnabled && drawerImage != null && activity.getSupportActionBar() != null) {
         activity.getSupportActionBar().setHomeAsUpIndicator(drawerImage);
      }
   }
}

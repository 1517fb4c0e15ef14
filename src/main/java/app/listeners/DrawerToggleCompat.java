package app.listeners;

import androidx.drawerlayout.widget.DrawerLayout;

import com.meldebex.mobile.gps.networkmap.MainActivity;

import drawer.DrawerToggleBase;

/**
 * Drawer toggle that keeps its own MainActivity reference and passes the host activity to the base
 * class.
 */
public final class DrawerToggleCompat extends DrawerToggleBase {
   public final MainActivity activity;

   public DrawerToggleCompat(MainActivity activity, MainActivity hostActivity, DrawerLayout drawerLayout) {
      super(hostActivity, drawerLayout);
      this.activity = activity;
   }
}

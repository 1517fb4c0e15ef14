// Stand-in for a Google Mobile Ads SDK internal (R8-merged into DialogActionListener4); only the members
// that merged code calls, with plain minimum bodies.
package app.core;

import app.ui.ActivityLauncher;

public class AppContainer {
    public static AppContainer instance;

    public ActivityLauncher launcher;
}

package app.storage;

/** One entry of the navigation drawer: its title and icon drawable. */
public final class NavItem {
    public final String title;
    public final int iconRes;

    public NavItem(String title, int iconRes) {
        this.title = title;
        this.iconRes = iconRes;
    }
}

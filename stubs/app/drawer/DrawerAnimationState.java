// Stand-in for an AndroidX / Material Components internal (R8-merged into ClickHandler); only the members
// that merged code calls, with plain minimum bodies.
package app.drawer;

public class DrawerAnimationState {
    public Object dragger;

    public Object absGravity;

    public Object drawerLayout;
}

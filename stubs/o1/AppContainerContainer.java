// Stand-in for the type of AppContainer.container (same library internal as AppContainer); only the members
// that merged code calls, with plain minimum bodies.
package o1;

public class AppContainerContainer {
    public Object launcher;
}

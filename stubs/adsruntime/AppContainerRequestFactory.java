// Stand-in for the type of AppContainer.requestFactory (same library internal as AppContainer); only the members
// that merged code calls, with plain minimum bodies.
package adsruntime;

public class AppContainerRequestFactory {
    public <T> T a(Object a0, Object a1, Object a2) {
        return null;
    }
}

package app.map;

/**
 * Implemented by the activity that hosts RouteListFragment (MainActivity); the fragment keeps
 * the host under this type when it is attached.
 */
public interface RoutesListener {
}

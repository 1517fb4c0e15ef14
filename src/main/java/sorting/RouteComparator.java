package sorting;

import app.listeners.JunctionItem;

import java.util.Comparator;

/**
 * Orders route rows for RouteSelector. Kind 2 sorts by route name, ignoring case.
 */
public final class RouteComparator implements Comparator<JunctionItem> {
    public final int kind;

    public RouteComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(JunctionItem first, JunctionItem second) {
        String a = first.name == null ? "" : first.name;
        String b = second.name == null ? "" : second.name;
        return a.compareToIgnoreCase(b);
    }
}

package app.listeners;

/**
 * One row of the app's simple lists (junctions, cables, routes, organisations, menu entries): the
 * record id, its 1-based position in the list and three lines of text.
 */
public final class JunctionItem {
    public final int id;
    public int number;
    public final String name;
    public final String code;
    public final String details;

    public JunctionItem(int id, int number, String name, String code, String details) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.code = code;
        this.details = details;
    }
}

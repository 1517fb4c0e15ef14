package app.listeners;

/**
 * One row of the selectable lists (clusters, users, incidents, network designs): record id,
 * 1-based position, name, a code line, multi-line details, a type number and a status text.
 */
public final class CheckableItem {
    public final int id;
    public final int number;
    public final String name;
    public final String code;
    public final String detail;
    public int type;
    public final String status;

    public CheckableItem(int id, int number, String name, String code, String detail, int type, String status) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.code = code;
        this.detail = detail;
        this.type = type;
        this.status = status;
    }
}

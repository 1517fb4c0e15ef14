package app.listeners;

/**
 * One row of the junction and device lists: record id, 1-based position, name, second line,
 * multi-line details, the device type, one more text field from the record, and the group,
 * state and level numbers the list filter selects on.
 */
public final class DeviceItem {
    public final int id;
    public final int number;
    public final String name;
    public final String code;
    public final String detail;
    public final int type;
    public final String extra;
    public final int group;
    public final int state;
    public final int level;

    public DeviceItem(int id, int number, String name, String code, String detail, int type, String extra,
                      int group, int state, int level) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.code = code;
        this.detail = detail;
        this.type = type;
        this.extra = extra;
        this.group = group;
        this.state = state;
        this.level = level;
    }
}

package app.listeners;

/**
 * One row of the customer list: record id, 1-based position, name, alternate phone, multi-line
 * description, second line, the extra text shown for sub-organisations, the alarm id and its
 * text flag, and the status, group and type numbers the list filter and menu read.
 */
public final class DealerItem {
    public int id;
    public int code;
    public String name;
    public String customerEmail;
    public String description;
    public String detail;
    public String filter;
    public int status;
    public int type;
    public int group;
    public int alarmId;
    public String flag;
}

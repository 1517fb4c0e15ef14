package app.listeners;

import java.util.ArrayList;

/**
 * One row of the route list: route id, 1-based position, name, code, multi-line details, the
 * owning organisation's id and name, the route kind and the ids of the organisations sharing it.
 */
public final class PagedItem {
    public final int id;
    public final int number;
    public final String name;
    public final String code;
    public final String detail;
    public final int orgId;
    public final String orgName;
    public final int kind;
    public final ArrayList ids;

    public PagedItem(int id, int number, String name, String code, String detail, int orgId, String orgName,
                     int kind, ArrayList ids) {
        this.id = id;
        this.number = number;
        this.name = name;
        this.code = code;
        this.detail = detail;
        this.orgId = orgId;
        this.orgName = orgName;
        this.kind = kind;
        this.ids = ids;
    }
}

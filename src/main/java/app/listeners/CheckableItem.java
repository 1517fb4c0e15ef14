package app.listeners;

/**
 * One row of the selectable lists (clusters, users, network designs, customers): record id,
 * 1-based position, name, second line, multi-line details, a status number and a status text.
 */
public final class CheckableItem {
    public final int idQ;
    public final int numberQ;
    public final String nameQ;
    public final String codeQ;
    public final String detailQ;
    public final int statusQ;
    public final String labelQ;

    public CheckableItem(int id, int number, String name, String code, String detail, int status, String label) {
        this.idQ = id;
        this.numberQ = number;
        this.nameQ = name;
        this.codeQ = code;
        this.detailQ = detail;
        this.statusQ = status;
        this.labelQ = label;
    }
}

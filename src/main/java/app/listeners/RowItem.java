package app.listeners;

/**
 * One row of the user lists: user id, 1-based position, user name, login or status line, a
 * second line (device name or details) and the role, validity or expiry text.
 */
public final class RowItem {
    public final int userId;
    public final int number;
    public final String name;
    public final String code;
    public final String status;
    public final String detail;

    public RowItem(int userId, int number, String name, String code, String status, String detail) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.code = code;
        this.status = status;
        this.detail = detail;
    }
}

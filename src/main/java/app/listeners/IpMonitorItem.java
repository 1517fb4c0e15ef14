package app.listeners;

/**
 * One row of the IP monitoring list: the record id (mdid), IP address, its junction's id
 * (networkType), status, description, 1-based position and the two contacts (name,phone,e-mail).
 * name and remark are the IP address and contact 2 again, as the row's popup hands them on.
 */
public final class IpMonitorItem {
    public int ipId;
    public String ip;
    public String name;
    public String networkType;
    public int status;
    public String remark;
    public String description;
    public int serialNo;
    public String contact1;
    public String contact2;
}

package app.listeners;

/**
 * One row of the IP monitoring list: the record id, IP address, network name and type, monitor
 * status, admin status, device name, 1-based position and the added and monitored texts.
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

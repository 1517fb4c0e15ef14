// Stand-in for a library value type merged into CharFilterProvider: it carries a message string.
package model;

public class MessageHolder {
    public String message;
}

/*
 * Turns server text into arrays of list items: records are separated by "&&", fields within a
 * record by "#", and the item text is built from labelled string resources. `parseRecords` is
 * static and returns a new array. The other three methods store their array in a field and return
 * it. `parseTertiaryItems` writes `primaryItems`, so calling it replaces what `parsePrimaryItems`
 * stored. Each array has one slot per record, and records with too few fields leave their slot
 * null.
 */
package app.listeners;

import com.meldebex.mobile.gps.networkmap.LoginActivity;

import androidx.fragment.app.FragmentActivity;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import app.maps.listener.UrlBuilder;

public final class RecordParser {
    public JunctionItem[] primaryItems;
    public JunctionItem[] secondaryItems;
    public RowItem[] tertiaryItems;
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Returns null for null input. Otherwise it returns an array with one slot per record; each
     * record with at least 21 fields gets an item.
     */
    public static CheckableItem[] parseRecords(String gpsRecords, FragmentActivity hostActivity) {
        CheckableItem[] arr = null;

        if (gpsRecords != null) {
            // `split` drops trailing empty pieces. An empty string still gives one empty record,
            // so the result is an array of length 1 holding null.
            String[] splittedGpsRecords = gpsRecords.split("&&");
            arr = new CheckableItem[splittedGpsRecords.length];
            // str is set only in the branch for an empty field 14 and is cleared at the start of
            // each record, so the other branches append nothing.
            String str = "";

            for (int i = 0; i < splittedGpsRecords.length; i++) {
                str = "";
                String[] splittedRespond = splittedGpsRecords[i].split("#");

                // Index 20 is read below, so records with fewer than 21 fields are skipped.
                if (splittedRespond.length > 20) {
                    String customer;
                    // Three layouts: field 14 empty gives the short text ending with field 9.
                    // Field 14 set and field 16 empty adds a field 14 line and ends with field 15.
                    // Both set adds a line with fields 16 and 17 as well.
                    if (splittedRespond[14].isEmpty()) {
                        // An empty field 9 is replaced by a string resource before it is shown.
                        if (splittedRespond[9].isEmpty())
                            splittedRespond[9] = hostActivity.getResources().getString(2131886383);

                        // Only when `pageStart` is 4 is field 20 appended as an extra line;
                        // otherwise `str` stays empty.
                        if (LoginActivity.pageStart == 4)
                            str = "\n" + splittedRespond[20];

                        customer = hostActivity.getResources().getString(2131886528)
                                + " : " + splittedRespond[12] + "\n" +
                                hostActivity.getResources().getString(2131886315)
                                + " : " + splittedRespond[7] + " " + splittedRespond[8] + "\n" +
                                hostActivity.getResources().getString(2131886381)
                                + " : " + splittedRespond[18] + "\n" +
                                hostActivity.getResources().getString(2131886521)
                                + " : ";

                        // Fields 0 and 19 go through `Integer.parseInt`. Non-numeric text throws
                        // `NumberFormatException`, which is not caught here and ends the whole
                        // parse. The second argument is the 1-based position, for example 1 for
                        // the first record.
                        arr[i] = new CheckableItem(Integer.parseInt(splittedRespond[0]), i + 1, splittedRespond[4],
                                splittedRespond[5], UrlBuilder.concat(new StringBuilder(customer), splittedRespond[9], str), Integer.parseInt(splittedRespond[19]), splittedRespond[20]);
                    } else {
                        if (splittedRespond[16].isEmpty()) {
                            if (splittedRespond[9].isEmpty())
                                splittedRespond[9] = hostActivity.getResources().getString(2131886383);

                            if (splittedRespond[15].isEmpty())
                                splittedRespond[15] = hostActivity.getResources().getString(2131886383);

                            customer = hostActivity.getResources().getString(2131886528) + " : " + splittedRespond[12] + "\n" +
                                    hostActivity.getResources().getString(2131886315) + " : " + splittedRespond[7] + " " + splittedRespond[8] + "\n" +
                                    hostActivity.getResources().getString(
                                            2131886188) + " : " + splittedRespond[14] + "\n" +
                                    hostActivity.getResources().getString(2131886381) + " : " + splittedRespond[18] + "\n" +
                                    hostActivity.getResources().getString(2131886521) + " : " + splittedRespond[9] + "\n" +
                                    hostActivity.getResources().getString(2131886546) + " : ";

                            // In this branch `str` is always empty, so the text ends with field
                            // 15.
                            arr[i] = new CheckableItem(Integer.parseInt(splittedRespond[0]), i + 1, splittedRespond[4],
                                    splittedRespond[5], UrlBuilder.concat(new StringBuilder(customer), splittedRespond[15], str), Integer.parseInt(splittedRespond[19]), splittedRespond[20]);
                        } else {
                            if (splittedRespond[9].isEmpty()) {
                                splittedRespond[9] = hostActivity.getResources().getString(2131886383);
                            }

                            if (splittedRespond[15].isEmpty())
                                splittedRespond[15] = hostActivity.getResources().getString(2131886383);

                            customer = hostActivity.getResources().getString(2131886528) + " : " + splittedRespond[12] + "\n" +
                                    hostActivity.getResources().getString(2131886315) + " : " + splittedRespond[7] + " " + splittedRespond[8] + "\n" +
                                    hostActivity.getResources().getString(2131886188) + " : " + splittedRespond[14] + "\n" +
                                    hostActivity.getResources().getString(2131886896) + " : " + splittedRespond[16] + " " + splittedRespond[17] + "\n" +
                                    hostActivity.getResources().getString(2131886381) + " : " + splittedRespond[18] + "\n" +
                                    hostActivity.getResources().getString(2131886521) + " : " + splittedRespond[9] + "\n" +
                                    hostActivity.getResources().getString(2131886546) + " : ";

                            arr[i] = new CheckableItem(Integer.parseInt(splittedRespond[0]), i + 1, splittedRespond[4],
                                    splittedRespond[5], UrlBuilder.concat(new StringBuilder(customer), splittedRespond[15], str), Integer.parseInt(splittedRespond[19]), splittedRespond[20]);
                        }
                    }
                }
            }
        }
        return arr;
    }

    public final JunctionItem[] parsePrimaryItems(String gpsRecords, AppCompatActivity hostActivity) {
        if (gpsRecords != null) {
            String[] splittedGpsRecords = gpsRecords.split("&&");
            primaryItems = new JunctionItem[splittedGpsRecords.length];

            for (int i = 0; i < splittedGpsRecords.length; i++) {
                String[] splittedRespond = splittedGpsRecords[i].split("#");

                if (splittedRespond.length > 4) {
                    String cableType;
                    // `matches("T")` needs the whole field to be exactly "T". Otherwise field 13
                    // is used when present, and a default string resource when the record has 13
                    // fields or fewer.
                    if (splittedRespond[4].matches("T"))
                        cableType = hostActivity.getResources().getString(2131886789);
                    else if (splittedRespond.length > 13) {
                        cableType = splittedRespond[13];
                    } else {
                        cableType = hostActivity.getResources().getString(2131886881);
                    }

                    String comment;
                    try {
                        // Only 5 fields are guaranteed here. For a record "7#a#b#c#T", reading
                        // index 5 throws, and the catch uses an empty comment.
                        comment = splittedRespond[5];
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        comment = "";
                    }

                    JunctionItem item = new JunctionItem(Integer.parseInt(splittedRespond[0]), i + 1, hostActivity.getResources().getString(2131886220) + " : "
                            + splittedRespond[1],
                            hostActivity.getResources().getString(2131886269) + " : " + splittedRespond[2],
                            hostActivity.getResources().getString(2131886534) + " : " + splittedRespond[3] + "\n" +
                                    hostActivity.getResources().getString(2131886792) + " : " + cableType + "\n" +
                                    hostActivity.getResources().getString(2131886221) + " : " + comment);
                    primaryItems[i] = item;
                }
            }
        }
        // Null input returns the array from the previous call, which may itself be null.
        return primaryItems;
    }

    public final JunctionItem[] parseSecondaryItems(String response, AppCompatActivity hostActivity) {

        if (response != null) {
            String[] splittedList = response.split("&&");
            secondaryItems = new JunctionItem[splittedList.length];

            for (int i = 0; i < splittedList.length; i++) {
                String[] splittedRespond = splittedList[i].split("#");

                // Needs at least 6 fields, because index 5 is read.
                if (splittedRespond.length > 5) {
                    JunctionItem item = new JunctionItem(Integer.parseInt(
                            splittedRespond[0]), i + 1,
                            splittedRespond[1],
                            splittedRespond[2],
                            hostActivity.getResources().getString(2131886270) + " : " + splittedRespond[3] + "\n" +
                                    hostActivity.getResources().getString(2131887018) + " : " + splittedRespond[4] + "\n" +
                                    hostActivity.getResources().getString(2131886587) + " : " + splittedRespond[5]);

                    secondaryItems[i] = item;
                }
            }
        }
        return secondaryItems;
    }

    /**
     * Fills and returns `primaryItems`, not `tertiaryItems`, using only id and name, with empty
     * detail texts.
     */
    public final JunctionItem[] parseTertiaryItems(String list) {

        if (list != null) {
            String[] splittedList = list.split("&&");
            primaryItems = new JunctionItem[splittedList.length];

            for (int i = 0; i < splittedList.length; i++) {
                String[] splittedRespond = splittedList[i].split("#");

                // Records need at least an id and a name; a record with fewer fields leaves a null
                // slot.
                if (splittedRespond.length > 1) {
                    JunctionItem item = new JunctionItem(Integer.parseInt(splittedRespond[0]), i + 1, splittedRespond[1], "", "");
                    primaryItems[i] = item;
                }
            }
        }
        return primaryItems;
    }
}

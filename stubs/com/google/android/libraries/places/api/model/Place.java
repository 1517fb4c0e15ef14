// Stand-in for the Places SDK place model (com.google.android.libraries.places:places): a picked
// place with its name, address and location, carried in the autocomplete result intent.
package com.google.android.libraries.places.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/**
 * Unlike the SDK's abstract Place, this one has a public constructor and carries only a name, an
 * address and a location, and Field keeps just three of the SDK's place fields.
 */
public class Place implements Parcelable {
    public enum Field { ADDRESS, LAT_LNG, NAME }

    private final String displayName;
    private final String formattedAddress;
    private final LatLng location;

    public Place(String displayName, String formattedAddress, LatLng location) {
        this.displayName = displayName;
        this.formattedAddress = formattedAddress;
        this.location = location;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getFormattedAddress() {
        return formattedAddress;
    }

    public LatLng getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(displayName);
        out.writeString(formattedAddress);
        out.writeParcelable(location, flags);
    }

    public static final Creator<Place> CREATOR = new Creator<Place>() {
        @Override
        public Place createFromParcel(Parcel in) {
            return new Place(in.readString(), in.readString(), in.readParcelable(LatLng.class.getClassLoader()));
        }

        @Override
        public Place[] newArray(int size) {
            return new Place[size];
        }
    };
}

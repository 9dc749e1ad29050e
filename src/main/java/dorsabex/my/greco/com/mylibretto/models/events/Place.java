package dorsabex.my.greco.com.mylibretto.models.events;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Where an event takes place: a name and a location, as in the event's "place" object. Mapped by
 * Firebase and Gson, and Serializable so DetailedListsEvent can write it with Parcel.writeValue.
 */
public class Place implements Serializable {

    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("location")
    public Location location;

    /**
     * No args constructor for use in serialization
     */
    public Place() {

    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public static class Location implements Serializable {

        @Expose
        @SerializedName("street")
        public String street;
        @Expose
        @SerializedName("city")
        public String city;
        @Expose
        @SerializedName("zip")
        public String zip;
        @Expose
        @SerializedName("country")
        public String country;
        @Expose
        @SerializedName("latitude")
        public Double latitude;
        @Expose
        @SerializedName("longitude")
        public Double longitude;

        /**
         * No args constructor for use in serialization
         */
        public Location() {

        }

        public Double getLatitude() {
            return latitude;
        }

        public Double getLongitude() {
            return longitude;
        }

        /**
         * Street, then zip and city, then country, separated by ", ". Missing parts are left out,
         * so a location with none of them gives "".
         */
        public String getFullAddress() {
            StringBuilder address = new StringBuilder();
            append(address, street, ", ");
            append(address, zip, ", ");
            append(address, city, zip != null && zip.length() > 0 ? " " : ", ");
            append(address, country, ", ");
            return address.toString();
        }

        private static void append(StringBuilder address, String part, String separator) {
            if (part == null || part.length() == 0) return;
            if (address.length() > 0) address.append(separator);
            address.append(part);
        }
    }
}

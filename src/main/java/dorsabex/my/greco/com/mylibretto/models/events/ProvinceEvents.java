/*
 * Wraps a list of NearbyEvent groups together with a timestamp, as decoded from JSON. When
 * parcelled, the list is written first and the timestamp second, and CREATOR reads them back in
 * that order into a new instance.
 */
package dorsabex.my.greco.com.mylibretto.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProvinceEvents implements Parcelable{


    @Expose
    @SerializedName("events")
    private List<NearbyEvent> events = null;
    /**
     * The timestamp is a boxed Double, so it is null when the JSON has no timestamp. writeValue
     * and readValue keep that null across a parcel.
     */
    @Expose
    @SerializedName("timestamp")
    private Double timestamp;

    /**
     * No args constructor for use in serialization
     *
     */
    public ProvinceEvents() {
    }

    public ProvinceEvents(List<NearbyEvent> events, Double timestamp) {
        super();
        this.events = events;
        this.timestamp = timestamp;
    }

    public List<NearbyEvent> getEvents() {
        return events;
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public void setEvents(List<NearbyEvent> events) {
        this.events = events;
    }

    public void setTimestamp(Double timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null events list is written with no elements, so it is read back as an empty list. It
        // must be written before the timestamp, since CREATOR reads in that order.
        dest.writeList(events);
        dest.writeValue(timestamp);
    }


    public static final Parcelable.Creator<ProvinceEvents> CREATOR
            = new Parcelable.Creator<ProvinceEvents>() {
        public ProvinceEvents createFromParcel(Parcel in) {
            ProvinceEvents provinceEvents = new ProvinceEvents();
            // readList fills an existing list, so one has to be there first
            provinceEvents.events = new ArrayList<>();
            in.readList(provinceEvents.events, NearbyEvent.class.getClassLoader());
            provinceEvents.timestamp = (Double) in.readValue(Double.class.getClassLoader());
            return provinceEvents;
        }

        public ProvinceEvents[] newArray(int size) {
            return new ProvinceEvents[size];
        }
    };


}

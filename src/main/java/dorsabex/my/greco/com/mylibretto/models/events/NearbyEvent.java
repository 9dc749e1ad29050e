/*
 * Groups two lists decoded from one JSON object: full event records and short list entries. Both
 * lists stay null until Gson, the constructor or a setter fills them. When parcelled, each list is
 * written with writeList and read back, in the same order, into a new ArrayList.
 */
package dorsabex.my.greco.com.mylibretto.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class NearbyEvent implements Parcelable{

    @Expose
    @SerializedName("detailed_lists_events")
    private List<DetailedListsEvent> detailedListsEvents = null;
    @Expose
    @SerializedName("short_list_events")
    private List<ShortListEvent> shortListEvents = null;

    /**
     * No args constructor for use in serialization
     */
    public NearbyEvent() {

    }

    public NearbyEvent(List<DetailedListsEvent> detailedListsEvents, List<ShortListEvent> shortListEvents) {
        super();
        this.detailedListsEvents = detailedListsEvents;
        this.shortListEvents = shortListEvents;
    }

    public List<DetailedListsEvent> getDetailedListsEvents() {
        return detailedListsEvents;
    }

    public List<ShortListEvent> getShortListEvents() {
        return shortListEvents;
    }

    public void setDetailedListsEvents(List<DetailedListsEvent> detailedListsEvents) {
        this.detailedListsEvents = detailedListsEvents;
    }

    public void setShortListEvents(List<ShortListEvent> shortListEvents) {
        this.shortListEvents = shortListEvents;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element through writeValue, so elements go in as Parcelables. A
        // null list is written with no elements, so after the round trip it comes back as an empty
        // list rather than null.
        dest.writeList(detailedListsEvents);
        dest.writeList(shortListEvents);
    }

    public static final Parcelable.Creator<NearbyEvent> CREATOR
            = new Parcelable.Creator<NearbyEvent>() {
        public NearbyEvent createFromParcel(Parcel in) {
            NearbyEvent event = new NearbyEvent();
            // readList fills an existing list, so one has to be there first
            event.detailedListsEvents = new ArrayList<>();
            // The class loader lets Parcel find each element's CREATOR. The detailed list must be
            // read before the short list, matching the write order.
            in.readList(event.detailedListsEvents, DetailedListsEvent.class.getClassLoader());
            event.shortListEvents = new ArrayList<>();
            in.readList(event.shortListEvents, ShortListEvent.class.getClassLoader());
            return event;
        }

        public NearbyEvent[] newArray(int size) {
            return new NearbyEvent[size];
        }
    };

}

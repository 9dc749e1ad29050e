/*
 * Holds one event's full record, read from JSON through Gson and from the Firebase database, and
 * turns its raw time strings and URL-encoded description into display text. getEventTimes parses
 * startTime and endTime with Joda-Time and builds one range string, and getFormattedDescription
 * URL-decodes the description, falling back to StringUtils.decode. The object also passes between
 * Android components as a Parcelable, where writeToParcel and CREATOR must keep the same field
 * order.
 */
package dorsabex.my.greco.com.mylibretto.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.database.PropertyName;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

import dorsabex.my.greco.com.mylibretto.utils.StringUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DetailedListsEvent implements Parcelable{

    /**
     * Firebase maps this field to attending_count through PropertyName; Gson ignores that
     * annotation and maps it by its Java name unless a naming policy says otherwise. The same
     * holds for endTime, interestedCount and startTime.
     */
    @Expose
    @PropertyName("attending_count")
    public Integer attendingCount;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @PropertyName("end_time")
    public String endTime;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @PropertyName("interested_count")
    public Integer interestedCount;
    @Expose
    @SerializedName("place")
    private Place place;
    @Expose
    @PropertyName("start_time")
    public String startTime;

    /**
     * No args constructor for use in serialization
     */
    public DetailedListsEvent() {

    }

    public DetailedListsEvent(Integer attendingCount, String description, String endTime, String id, Integer interestedCount, Place place, String startTime) {
        this.attendingCount = attendingCount;
        this.description = description;
        this.endTime = endTime;
        this.id = id;
        this.interestedCount = interestedCount;
        this.place = place;
        this.startTime = startTime;
    }

    public Integer getAttendingCount() {
        return attendingCount;
    }

    public String getDescription() {
        return description;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     *
     * @return the formatted start time, followed by the end time when one is set
     *
     */
    public String getEventTimes(){

        // The pattern expects a numeric offset, as in 2018-05-04T21:00:00+0200. There is no catch
        // here, so a startTime of any other shape makes parseDateTime throw out of this method.
        // The parsed value is shown in the default time zone.
        DateTimeFormatter dtf1 = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        DateTime startDate =  dtf1.parseDateTime(startTime);

        // Day and month names follow the default locale. The first letter is upper-cased so that a
        // lowercase abbreviation such as "ven, 4 mag 21:00" becomes "Ven, 4 mag 21:00".
        String dateString = startDate.toString(DateTimeFormat.forPattern("EEE, d MMM HH:mm"));
        dateString = Character.toUpperCase(dateString.charAt(0)) + dateString.substring(1);

        if(endTime != null){

            DateTime endDate =  dtf1.parseDateTime(endTime);
            // The end date is printed in full only when its day of the year differs from the
            // start's. With a start of 4 May 21:00 and an end of 4 May 23:30, the result is "Fri,
            // 4 May 21:00 → 23:30". With an end of 5 May 01:00, it is "Fri, 4 May 21:00 → Sat, 5
            // May 01:00".
            if(endDate.getDayOfYear() != startDate.getDayOfYear()){
                String endString = endDate.toString(DateTimeFormat.forPattern("EEE, d MMM HH:mm"));
                dateString += " \u2192 " + Character.toUpperCase(endString.charAt(0)) + endString.substring(1);
            } else {
                dateString += " \u2192 " + endDate.toString(DateTimeFormat.forPattern("HH:mm"));
            }

        }

        return dateString;
    }

    public String getFormattedDescription(){

        try {

            // URLDecoder also turns '+' into a space, so "a+b%20c" becomes "a b c". Any exception
            // from decoding, including one from a malformed percent sequence, passes the raw
            // description to StringUtils.decode instead.
            return URLDecoder.decode(getDescription(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            return StringUtils.decode(getDescription());
        }

    }

    public String getId() {
        return id;
    }

    public Integer getInterestedCount() {
        return interestedCount;
    }

    public Place getPlace() {
        return place;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAttendingCount(Integer attendingCount) {
        this.attendingCount = attendingCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInterestedCount(Integer interestedCount) {
        this.interestedCount = interestedCount;
    }

    public void setPlace(Place place) {
        this.place = place;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in the exact order CREATOR reads them back. writeValue tags each
        // value with its type and accepts null. place goes through writeValue too, so it must be a
        // type that Parcel can write.
        dest.writeValue(attendingCount);
        dest.writeValue(description);
        dest.writeValue(endTime);
        dest.writeValue(id);
        dest.writeValue(interestedCount);
        dest.writeValue(place);
        dest.writeValue(startTime);
    }

    public static final Parcelable.Creator<DetailedListsEvent> CREATOR
            = new Parcelable.Creator<DetailedListsEvent>() {
        public DetailedListsEvent createFromParcel(Parcel in) {
            // The event is rebuilt through the no-args constructor, reading fields in the order
            // writeToParcel wrote them. Reading in any other order would put values in the wrong
            // fields or fail the casts.
            DetailedListsEvent event = new DetailedListsEvent();
            event.attendingCount = (Integer) in.readValue(Integer.class.getClassLoader());
            event.description = (String) in.readValue(String.class.getClassLoader());
            event.endTime = (String) in.readValue(String.class.getClassLoader());
            event.id = (String) in.readValue(String.class.getClassLoader());
            event.interestedCount = (Integer) in.readValue(Integer.class.getClassLoader());
            event.place = (Place) in.readValue(Place.class.getClassLoader());
            event.startTime = (String) in.readValue(String.class.getClassLoader());
            return event;
        }

        public DetailedListsEvent[] newArray(int size) {
            return new DetailedListsEvent[size];
        }
    };

}

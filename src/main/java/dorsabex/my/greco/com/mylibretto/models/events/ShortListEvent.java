/*
 * Holds a compact event entry decoded from JSON, plus a firebaseKey that is set apart from the
 * JSON. It derives display strings from its time and text fields: the day and the month-and-year
 * through SimpleDateFormat, whether the event is still upcoming through Joda-Time, and URL-decoded
 * name and place. It is parcelled with writeString in field order and read back by the protected
 * Parcel constructor that CREATOR calls.
 */
package dorsabex.my.greco.com.mylibretto.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import dorsabex.my.greco.com.mylibretto.utils.StringUtils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ShortListEvent implements Parcelable{

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("cover")
    private String cover;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("place")
    private String place;
    @Expose
    @SerializedName("time")
    private String time;

    /**
     * This field has no Expose or SerializedName, so a Gson that requires Expose skips it. Inside
     * this class it is set only by setFirebaseKey and the Parcel constructor.
     */
    private String firebaseKey;

    /**
     * No args constructor for use in serialization
     */
    public ShortListEvent() {

    }

    public ShortListEvent(String id, String cover, String name, String place, String time) {
        super();
        this.id = id;
        this.cover = cover;
        this.name = name;
        this.place = place;
        this.time = time;
    }

    public String getCover() {
        return cover;
    }

    /**
     * Two-digit day of the event, for example "04". The date is shown in the default zone, so an
     * offset far from it can move the day. A missing or unreadable time gives "".
     */
    public String getDay() {

        // A null or malformed time makes parse throw, and the catch leaves d null. For example,
        // "2018-05-04T23:30:00+0200" in a UTC zone is 21:30 on the 4th, giving "04".
        // "2018-05-04T22:00:00-0500" becomes 03:00 UTC on the 5th, giving "05".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date d = null;

        try {
            d = dateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat outDateFormat = new SimpleDateFormat("dd");

        return d == null ? "" : outDateFormat.format(d);
    }

    public String getFirebaseKey() {
        return firebaseKey;
    }

    public String getFormattedName() {

        try {

            // A null name makes decode throw, and the catch then passes null to
            // StringUtils.decode.
            return URLDecoder.decode(getName(), "UTF-8");

        } catch (Exception e) {
            e.printStackTrace();
            return StringUtils.decode(getName());
        }

    }

    public String getFormattedPlaceName() {

        // A missing place returns null right away, without reaching either decoder.
        if (getPlace() != null) {

            try {

                return URLDecoder.decode(getPlace(), "UTF-8");

            } catch (Exception e) {
                e.printStackTrace();
                return StringUtils.decode(getPlace());
            }


        }

        return null;

    }

    public String getId() {
        return id;
    }

    /**
     * Month abbreviation and year in the default locale and zone, such as "May 2018". A missing or
     * unreadable time gives "".
     */
    public String getMonthAndYear() {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
        Date d = null;

        try {
            // Parsing works as in getDay, so a bad or null time gives an empty string rather than
            // an exception.
            d = dateFormat.parse(time);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat outDateFormat = new SimpleDateFormat("MMM yyyy");

        return d == null ? "" : outDateFormat.format(d);
    }

    public String getName() {
        return name;
    }

    public String getPlace() {
        return place;
    }

    public String getTime() {
        return time;
    }

    public boolean isAfterNow() {

        // Unlike getDay and getMonthAndYear, there is no catch here, so a null or malformed time
        // throws. The comparison is between instants, so the offset in the string and the default
        // zone don't change the result.
        DateTimeFormatter dtf1 = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ssZ");
        DateTime dt = dtf1.parseDateTime(time);

        return dt.isAfterNow();
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setFirebaseKey(String firebaseKey) {
        this.firebaseKey = firebaseKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null. Values are written in the order the Parcel constructor reads
        // them, and firebaseKey travels in the parcel even though Gson may not fill it.
        dest.writeString(id);
        dest.writeString(cover);
        dest.writeString(name);
        dest.writeString(place);
        dest.writeString(time);
        dest.writeString(firebaseKey);
    }

    // constructor called from CREATOR
    protected ShortListEvent(Parcel in) {
        // The reads must keep the same six-field order as writeToParcel. A shift would put each
        // string into the wrong field without any error.
        id = in.readString();
        cover = in.readString();
        name = in.readString();
        place = in.readString();
        time = in.readString();
        firebaseKey = in.readString();
    }

    public static final Parcelable.Creator<ShortListEvent> CREATOR
            = new Parcelable.Creator<ShortListEvent>() {
        public ShortListEvent createFromParcel(Parcel in) {
            return new ShortListEvent(in);
        }

        public ShortListEvent[] newArray(int size) {
            return new ShortListEvent[size];
        }
    };


}

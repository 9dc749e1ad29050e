package dorsabex.my.greco.com.mylibretto.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One RSS source of a news category: its display name and the feed URL. Built by Gson from the
 * Firebase map of each source ("source", "url").
 */
public class RssSourceFireModel implements Parcelable {
    String source;
    String url;

    public RssSourceFireModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: source, then url.
     */
    protected RssSourceFireModel(Parcel in) {
        source = in.readString();
        url = in.readString();
    }

    public static final Creator<RssSourceFireModel> CREATOR = new Creator<RssSourceFireModel>() {
        @Override
        public RssSourceFireModel createFromParcel(Parcel in) {
            return new RssSourceFireModel(in);
        }

        @Override
        public RssSourceFireModel[] newArray(int size) {
            return new RssSourceFireModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(source);
        parcel.writeString(url);
    }
}

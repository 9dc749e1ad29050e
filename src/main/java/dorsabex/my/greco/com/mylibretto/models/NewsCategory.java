/*
 * Parcelable news category pairing a name with a list of RSS source models, so it can be passed
 * between Android components. `writeToParcel` and the Parcel constructor must handle the name and
 * the typed list in the same order. Reading depends on `RssSourceFireModel.CREATOR` to rebuild
 * each element.
 */
package dorsabex.my.greco.com.mylibretto.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewsCategory implements Parcelable {
    String name;
    List<RssSourceFireModel> news;

    public NewsCategory() {
    }

    protected NewsCategory(Parcel in) {
        name = in.readString();
        news = in.createTypedArrayList(RssSourceFireModel.CREATOR);
    }

    public static final Creator<NewsCategory> CREATOR = new Creator<NewsCategory>() {
        @Override
        public NewsCategory createFromParcel(Parcel in) {
            return new NewsCategory(in);
        }

        @Override
        public NewsCategory[] newArray(int size) {
            return new NewsCategory[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getName() {
        return name;
    }

    public List<RssSourceFireModel> getNews() {
        return news;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNews(List<RssSourceFireModel> news) {
        this.news = news;
    }

    /**
     * The write order, name then list, must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeTypedList(news);
    }
}

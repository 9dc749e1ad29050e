package dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of parsing one RSS channel: its items, in document order. Each item points back to
 * this feed.
 */
public class RssFeed implements Parcelable {
    private List<RssItem> rssItems = new ArrayList<>();

    public RssFeed() {
    }

    /**
     * The items are not parcelled: each RssItem writes its feed, so writing them here would loop.
     */
    protected RssFeed(Parcel in) {
    }

    void addRssItem(RssItem item) {
        item.setFeed(this);
        rssItems.add(item);
    }

    public List<RssItem> getRssItems() {
        return rssItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<RssFeed> CREATOR = new Parcelable.Creator<RssFeed>() {
        @Override
        public RssFeed createFromParcel(Parcel source) {
            return new RssFeed(source);
        }

        @Override
        public RssFeed[] newArray(int size) {
            return new RssFeed[size];
        }
    };
}

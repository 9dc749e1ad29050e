/*
 * Holds one parsed RSS entry plus the source name, category and colour that NewsManager attaches
 * to it. Items order themselves by publication date for sorting. They can also be written to and
 * read back from an Android Parcel, and their date is formatted for display in the app's current
 * locale. The string form of setPubDate tries two date patterns and falls back to a fixed offset
 * from the current time.
 */
package dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import dorsabex.my.greco.com.mylibretto.utils.prefs.LocaleHelper;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class RssItem implements Comparable<RssItem>, Parcelable {
    private RssFeed feed;
    private String title;
    private String link;
    private Date pubDate;
    private String description;
    private String content;
    private String author;
    private String imageUrl = "";
    private String feedburnerOrigLink;
    private String guid;
    private String category;
    private Integer categoryColor;

    public RssItem() {
    }


    public void setPubDate(Date pubDate) {
        this.pubDate = pubDate;
    }

    @Override
    public int compareTo(RssItem other) {
        if (this.getPubDate() != null && other.getPubDate() != null) {
            if (this.getPubDate().equals(other.getPubDate())) {
                return 0;
            }
            return this.getPubDate().compareTo(other.getPubDate());
        } else {
            return 0;
        }
    }

    /**
     * An RFC 822 style English date such as the usual RSS pubDate is tried first. Next comes an
     * Italian "dd MMM yyyy HH:mm" form. If neither parses, the date is set to exactly one day
     * before now, so the item still sorts and displays.
     */
    public void setPubDate(String pubDateString) {
        try {
            this.pubDate = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(pubDateString);
        } catch (ParseException e) {
            SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ITALIAN);
            try {
                this.pubDate = format.parse(pubDateString);
            } catch (ParseException e1) {
                e1.printStackTrace();
                this.pubDate = new DateTime().minusDays(1).toDate();
            }
        }
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A date of -1 stands for
     * null.
     */
    protected RssItem(Parcel in) {
        this.feed = in.readParcelable(RssFeed.class.getClassLoader());
        this.title = in.readString();
        this.link = in.readString();
        long tmpPubDate = in.readLong();
        this.pubDate = tmpPubDate == -1 ? null : new Date(tmpPubDate);
        this.description = in.readString();
        this.content = in.readString();
        this.author = in.readString();
        this.imageUrl = in.readString();
        this.feedburnerOrigLink = in.readString();
        this.guid = in.readString();
        this.category = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.feed, flags);
        dest.writeString(this.title);
        dest.writeString(this.link);
        // -1 marks a missing date. The constructor above turns it back into null.
        dest.writeLong(this.pubDate != null ? this.pubDate.getTime() : -1);
        dest.writeString(this.description);
        dest.writeString(this.content);
        dest.writeString(this.author);
        dest.writeString(this.imageUrl);
        dest.writeString(this.feedburnerOrigLink);
        dest.writeString(this.guid);
        dest.writeString(this.category);
    }

    public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator<RssItem>() {
        @Override
        public RssItem createFromParcel(Parcel source) {
            return new RssItem(source);
        }

        @Override
        public RssItem[] newArray(int size) {
            return new RssItem[size];
        }
    };

    public String getAuthor() {
        return author;
    }

    public String getCategory() {
        return category;
    }

    public Integer getCategoryColor() {
        return categoryColor;
    }

    public String getContent() {
        return content;
    }

    public String getDescription() {
        return description;
    }

    public RssFeed getFeed() {
        return feed;
    }

    public String getFeedburnerOrigLink() {
        return feedburnerOrigLink;
    }

    /**
     * Joda treats a null date as the current time, so an item without a date shows now. Day and
     * month names follow LocaleHelper's locale and are upper-cased.
     */
    public String getFormattedDate() {

        DateTime dt = new DateTime(pubDate);
        return DateTimeFormat.forPattern("EEE dd MMM - HH:mm")
                .withLocale(LocaleHelper.getCurrentLocale())
                .print(dt)
                .toUpperCase();
    }

    public String getGuid() {
        return guid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }

    public Date getPubDate() {
        return pubDate;
    }

    public String getTitle() {
        // A missing title reads as "-". Otherwise newlines become spaces, and the cleaned text is
        // stored back into the field.
        if (title == null) {
            return "-";
        } else {
            title = title.replace("\n", " ");
        }
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryColor(Integer categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFeed(RssFeed feed) {
        this.feed = feed;
    }

    public void setFeedburnerOrigLink(String feedburnerOrigLink) {
        this.feedburnerOrigLink = feedburnerOrigLink;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

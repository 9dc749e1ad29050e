package dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that turns the &lt;item&gt; elements of an RSS document into RssItems. Elements
 * outside an item (the channel's own title, link and so on) are ignored.
 */
public class RssHandler extends DefaultHandler {
    private final RssFeed feed = new RssFeed();
    private RssItem item;
    private final StringBuilder text = new StringBuilder();

    public RssFeed getResult() {
        return feed;
    }

    /**
     * The parser is not namespace aware, so prefixed elements arrive in qName, e.g.
     * "content:encoded".
     */
    private static String nameOf(String localName, String qName) {
        return (qName != null && qName.length() > 0) ? qName : localName;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String name = nameOf(localName, qName);
        text.setLength(0);

        if (name.equals("item")) {
            item = new RssItem();
        } else if (item != null && isImage(name, attributes)) {
            // Only the first image of an item is kept. Items without one keep imageUrl "", so
            // the article page is searched for an image later.
            if (item.getImageUrl().length() == 0 && attributes.getValue("url") != null) {
                item.setImageUrl(attributes.getValue("url"));
            }
        }
    }

    /**
     * An enclosure or media:content counts when its type is image/* or its medium is "image"; a
     * media:thumbnail is always an image.
     */
    private static boolean isImage(String name, Attributes attributes) {
        if (name.equals("media:thumbnail")) {
            return true;
        }
        if (name.equals("enclosure") || name.equals("media:content")) {
            String type = attributes.getValue("type");
            return (type != null && type.startsWith("image"))
                    || "image".equals(attributes.getValue("medium"));
        }
        return false;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // A parser may deliver one element's text in several chunks.
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (item == null) {
            return;
        }
        String name = nameOf(localName, qName);
        String value = text.toString().trim();

        switch (name) {
            case "item":
                feed.addRssItem(item);
                item = null;
                break;
            case "title":
                item.setTitle(value);
                break;
            case "link":
                item.setLink(value);
                break;
            case "pubDate":
                item.setPubDate(value);
                break;
            case "description":
                item.setDescription(value);
                break;
            case "content:encoded":
                item.setContent(value);
                break;
            case "guid":
                item.setGuid(value);
                break;
            case "feedburner:origLink":
                item.setFeedburnerOrigLink(value);
                break;
        }
        text.setLength(0);
    }
}

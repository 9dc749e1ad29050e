package dorsabex.my.greco.com.mylibretto.main_views.news.rss_lib;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class RssReader {

    public static RssFeed read(URL feedUrl, String encoding) throws SAXException, IOException {

        String httpsUrl = feedUrl.toString().replace("http://", "https://");

        // Every call opens a new stream, so a retry with another encoding downloads the feed
        // again. The stream is closed once the feed is parsed or the parse fails.
        InputStream is = new URL(httpsUrl).openStream();
        try {
            return read(is, encoding);
        } finally {
            is.close();
        }

    }

    public static RssFeed read(InputStream is, String encoding) throws SAXException, IOException {

        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XMLReader xr = parser.getXMLReader();
            // external entities resolve to nothing, so remote feeds cannot pull in local or network resources
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            RssHandler handler = new RssHandler();
            InputSource is1 = new InputSource(is);
            // The given encoding overrides what the parser would otherwise use for the bytes.
            is1.setEncoding(encoding);
            xr.setContentHandler(handler);
            xr.parse(is1);
            return handler.getResult();
        } catch (ParserConfigurationException e) {
            // Parser setup failures reach callers as a plain SAXException without the cause, so
            // NewsManager treats them as a parse failure.
            throw new SAXException();
        }
    }

    public static RssFeed read(String content, String encoding) throws SAXException, IOException {
        // The text is turned into bytes with the same encoding the parser reads them with.
        return read(new ByteArrayInputStream(content.getBytes(encoding)), encoding);
    }
}

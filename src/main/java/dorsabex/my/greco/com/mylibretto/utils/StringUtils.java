package dorsabex.my.greco.com.mylibretto.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * Text helpers for event data, which arrives URL-encoded.
 */
public class StringUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Lenient URL decoding, used when URLDecoder rejects the text: valid %XX escapes are decoded
     * as UTF-8 and '+' becomes a space, while a '%' that starts no valid escape is kept as it is.
     * For example "50%+off%21" gives "50% off!". A null text stays null.
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        ByteArrayOutputStream escaped = new ByteArrayOutputStream();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%' && i + 2 < text.length() && isHex(text.charAt(i + 1)) && isHex(text.charAt(i + 2))) {
                // Consecutive escapes are collected so multi-byte UTF-8 characters decode whole.
                escaped.write(Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 3;
                continue;
            }
            flush(escaped, result);
            result.append(c == '+' ? ' ' : c);
            i++;
        }
        flush(escaped, result);
        return result.toString();
    }

    private static void flush(ByteArrayOutputStream escaped, StringBuilder result) {
        if (escaped.size() > 0) {
            result.append(new String(escaped.toByteArray(), UTF_8));
            escaped.reset();
        }
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }
}

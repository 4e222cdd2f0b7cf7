/*
 * Static helpers that split a URL into base and query, test text for blankness, and convert an
 * HH:mm:ss duration into milliseconds.
 */
package ortb.util;

import android.text.TextUtils;

import model.UrlModel.UrlParts;

import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OrtbUtils {

    public static UrlParts parseUrl(String adm){
        if (TextUtils.isEmpty(adm)) {
            return null;
        }
        try {
            URL url = new URL(adm);
            UrlParts parts = new UrlParts();
            parts.base = url.getProtocol() + "://" + url.getAuthority() + url.getPath();
            parts.query = url.getQuery();
            return parts;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isBlank(CharSequence cs) {
        int strLen;
        // Null, empty, or text made only of whitespace such as " \t" counts as blank.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static long parseDuration(String str) {
        if(TextUtils.isEmpty(str)) {
            return -1;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // Using UTC makes the parsed date's epoch time equal the duration itself.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = null;
        try {
            d = sdf.parse(str);
        } catch (ParseException e) {
            OrtbLog.log("OrtbUtils","Unable to convert the videoDuration into seconds: " + e.getMessage());
        }
        // "00:01:30" gives 90000. Empty input gives -1, and unparsable input gives 0.
        return d != null ? d.getTime() : 0;
    }
}

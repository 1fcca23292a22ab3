package app.match.predictor;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;

/**
 * Values shared by all screens: the server's address, the chosen match and the device id, and
 * the form encoding of every request.
 */
public class ForALL {
    // The prediction server's base URL; the system property predictor.api points it elsewhere.
    public static String api = System.getProperty("predictor.api", "http://localhost:8080");
    /**
     * Static and shared by every screen; each stays null until a screen sets it.
     */
    public static String team1name, team2name, livematchid, datetime, matchdate, matchtime, gdetail, imei, identity;

    /**
     * Encodes each key and value as UTF-8, k=v pairs joined by '&'.
     */
    public static String getPostDataString(JSONObject params) throws Exception {
        StringBuilder result = new StringBuilder();
        Iterator<String> itr = params.keys();
        while (itr.hasNext()) {
            String key = itr.next();
            // Puts '&' before every pair but the first, so an empty object gives "". For example
            // {"MatchId":"101","Team":"South Africa"} gives MatchId=101&Team=South+Africa. The
            // pair order follows the JSONObject's key order.
            if (result.length() > 0)
                result.append("&");
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            // Each value is sent as its toString(), so numbers and booleans go out as text.
            result.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
        }
        return result.toString();
    }
}

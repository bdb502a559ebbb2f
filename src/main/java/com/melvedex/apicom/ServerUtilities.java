/*
 * Sends the app's server requests. Most methods block: post writes the fields as a URL-encoded
 * form body over HttpURLConnection and returns the reply text, or null on any failure. For that
 * reason these methods must run off the main thread, where Android refuses network calls.
 * postForObject parses the reply as a JSON object. saveVideoPlayTime alone is asynchronous and
 * goes through a Volley queue created on first use.
 */
package com.melvedex.apicom;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

// The app's requests: each posts its fields as a form to its HTTPGateway URL and returns the reply
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";
    private static RequestQueue requestQueue;

    // The name/value pairs as a form body
    private static byte[] form(String... fields) throws UnsupportedEncodingException {
        // Fields come in name, value order. For example, form("a", "x y", "b", null) gives
        // a=x+y&b=. Only values are encoded, a null value becomes empty, and an odd count throws
        // when reading past the array.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    // Posts the name/value pairs; the reply's body, or null when the server could not be reached
    static String post(String url, String... fields) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both connecting and reading give up after 15 seconds, and the catch below then
            // returns null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Enabling output turns the request into a POST that carries a body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The body is fully written and the stream closed before getResponseCode sends the
            // request and waits for the status.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form(fields));
            }
            // Any status other than 200, including other 2xx codes, gives null, and the body is
            // not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream, which ends the loop; each chunk is
                // copied using only its actual length n.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The bytes are decoded as UTF-8 whatever charset the server declares.
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.d(TAG, "post " + url + ": " + e);
            return null;
        }
    }

    private static JSONObject postForObject(String url, String... fields) {
        try {
            // A null reply makes the JSONObject constructor throw, as does text that is not an
            // object, so both cases give null.
            return new JSONObject(post(url, fields));
        } catch (Exception e) {
            Log.d(TAG, "no JSON object from " + url);
            return null;
        }
    }

    public static JSONObject requestForViewContent(Context context, String msisdn, String page, String type, String lang) {
        return postForObject(HTTPGateway.HOME, "msisdn", msisdn, "page", page, "type", type, "lang", lang);
    }

    public static JSONObject requestForCatJsonPost(Context context, String catCode, int tc, int page, int resolution) {
        // Numbers are sent as decimal text; for example, tc 10 and page 2 become tc=10&page=2.
        return postForObject(HTTPGateway.CAT_JSON_POST, "catcode", catCode, "tc", String.valueOf(tc),
                "page", String.valueOf(page), "resolution", String.valueOf(resolution));
    }

    public static JSONObject requestForMyList(Context context, String msisdn, int page) {
        return postForObject(HTTPGateway.MY_LIST, "msisdn", msisdn, "page", String.valueOf(page));
    }

    public static String checkDetailInfo(Context context, String contentId, String msisdn, String token, String resolution) {
        return post(HTTPGateway.VIDEO_DETAILS, "contentid", contentId, "msisdn", msisdn, "token", token,
                "resolution", resolution);
    }

    public static String checkSeriesDetailInfo(Context context, String msisdn, String seriesId, String catCode) {
        return post(HTTPGateway.TVS_JSON_POST, "msisdn", msisdn, "seriesid", seriesId, "catcode", catCode);
    }

    /**
     * Shared by both play-time requests so that their field names and order match.
     */
    private static String[] playTimeFields(int position, String contentId, String msisdn, int playTime, String playType) {
        return new String[]{"msisdn", msisdn, "contentid", contentId, "position", String.valueOf(position),
                "playtime", String.valueOf(playTime), "playtype", playType};
    }

    // Posts the play time on Volley's threads; the reply reaches the callback on the main thread
    public static void saveVideoPlayTime(Context context, int position, String contentId, String msisdn, int playTime,
                                         String playType, final VolleyCallback callback) {
        final String[] fields = playTimeFields(position, contentId, msisdn, playTime, playType);
        // Created on first use from the application context, which outlives any activity, and
        // reused for later calls.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(new StringRequest(Request.Method.POST, HTTPGateway.POST_PLAY_TIME,
                response -> callback.onSuccess(response),
                error -> Log.d(TAG, "saveVideoPlayTime: " + error)) {
            @Override
            public byte[] getBody() {
                try {
                    return form(fields);
                } catch (UnsupportedEncodingException e) {
                    Log.d(TAG, "saveVideoPlayTime: " + e);
                    return null;
                }
            }
        });
    }

    public static String registerPostPlayTime(Context context, int position, String contentId, String msisdn,
                                              int playTime, String playType) {
        // The blocking counterpart of saveVideoPlayTime: it returns the reply text, or null.
        return post(HTTPGateway.POST_PLAY_TIME, playTimeFields(position, contentId, msisdn, playTime, playType));
    }

    public static String registerToAddMyList(Context context, String contentId, String msisdn) {
        return post(HTTPGateway.ADD_MY_LIST, "msisdn", msisdn, "contentid", contentId);
    }

    public static String registerRemoveFromMyList(Context context, String contentId, String msisdn) {
        return post(HTTPGateway.REMOVE_MY_LIST, "msisdn", msisdn, "contentid", contentId);
    }

    public static String postRating(Context context, String contentId, String msisdn, String rating, String deviceId) {
        return post(HTTPGateway.BASE_URL + HTTPGateway.POST_RATING, "msisdn", msisdn, "contentid", contentId,
                "rating", rating, "deviceid", deviceId);
    }

    public static String postComment(Context context, String contentId, String msisdn, String comment) {
        return post(HTTPGateway.POST_COMMENT, "msisdn", msisdn, "contentid", contentId, "comment", comment);
    }

    public static String postFeedback(Context context, String msisdn, String feedback) {
        return post(HTTPGateway.POST_FEEDBACK, "msisdn", msisdn, "feedback", feedback);
    }

    public static String requestForAppInfo(Context context, String type) {
        return post(HTTPGateway.APPINFO, "type", type);
    }

    public static String requestForSubSchemes(Context context, String msisdn) {
        return post(HTTPGateway.SUBSCHEMES, "msisdn", msisdn);
    }

    public static String checkSdp(Context context, String msisdn, String packCode) {
        return post(HTTPGateway.CHECK_SDP, "msisdn", msisdn, "packcode", packCode);
    }

    public static String requestForLogout(Context context, String msisdn, String pin, String deviceId, String imei,
                                          String imsi, String softwareVersion, String simSerial, String operator,
                                          String operatorName, String brand, String model, String release,
                                          String sdk, String versionCode, String pinless, String action) {
        // Fields go out in this order, and any null argument is sent as an empty value.
        return post(HTTPGateway.LOGOUT_REQ, "msisdn", msisdn, "pin", pin, "deviceid", deviceId, "imei", imei,
                "imsi", imsi, "softwareversion", softwareVersion, "simserial", simSerial, "operator", operator,
                "operatorname", operatorName, "brand", brand, "model", model, "release", release, "sdk", sdk,
                "versioncode", versionCode, "pinless", pinless, "action", action);
    }
}

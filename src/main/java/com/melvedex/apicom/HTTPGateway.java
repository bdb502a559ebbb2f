/*
 * Holds the server endpoint URLs and turns JSON replies into model lists. Each parser walks a JSON
 * array or object, builds one model per entry from fixed keys with getString or getInt, and
 * appends it to one of four static lists, which it clears at the start of the call and then
 * returns itself. Because the same list comes back every time, a later call to any parser that
 * shares that list empties and refills what an earlier caller holds. The five array parsers and
 * the see-all parser all share jsonData. Any parse error makes a parser return null, and
 * getDuration is a separate helper that turns colon-separated times into seconds.
 */
package com.melvedex.apicom;

import com.melvedex.model.LoginJson;
import com.melvedex.model.SingleVideoDetail;
import com.melvedex.model.SingleVideoJson;
import com.melvedex.model.SubJson;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class HTTPGateway {
    /**
     * Read once when the class loads, so setting the melvedex.api system property after that
     * changes none of the constants here. The default applies only when the property is unset, and
     * a custom value should end in a slash because file names are appended to it directly.
     */
    public static final String BASE_URL = System.getProperty("melvedex.api", "https://api.streaming.example/api/");
    public static final String APPINFO = BASE_URL + "flix_appinfo.php";
    public static final String HOME = BASE_URL + "flix_json_app_data_v2.php";
    public static final String TVS_JSON_POST = BASE_URL + "flix_json_app_dramaserial.php";
    public static final String CAT_JSON_POST = BASE_URL + "flixlist_json_app.php";
    public static final String VIDEO_DETAILS = BASE_URL + "flixlist_json_app_single_2.php";
    public static final String LOGIN = BASE_URL + "flix_makemylogingettoken.php";
    public static final String SIGNUP = BASE_URL + "flix_signup.php";
    public static final String LOGOUT_REQ = BASE_URL + "flix_makemylogout.php";
    public static final String SUBSCHEMES = BASE_URL + "flix_subschemes.php";
    public static final String CHECK_SDP = BASE_URL + "flix_sub_instant_sdp.php";
    // Relative paths, resolved against BASE_URL by the caller
    public static final String INSTANT_SUB = "flix_sub_instant.php";
    public static final String HOME_CONTINUE_WATCH = "flix_continue_list_android.php";
    /**
     * From here on, prefixed and bare constants are interleaved again, so check each one for the
     * BASE_URL prefix before building a request from it.
     */
    public static final String POST_PLAY_TIME = BASE_URL + "flix_postplaytime.php";
    public static final String POST_PLAY_TIME_PREV = "flix_postplaytime_preview.php";
    public static final String MY_ACCOUNT = "flix_myaccount.php";
    public static final String POST_FEEDBACK = BASE_URL + "flix_postfeedback.php";
    public static final String POST_COMMENT = BASE_URL + "flix_postcomment.php";
    public static final String POST_RATING = "flix_rating.php";
    public static final String TOP_PLAYLIST = "playlist.php";
    public static final String ADD_MY_LIST = BASE_URL + "flix_setmylist.php";
    public static final String REMOVE_MY_LIST = BASE_URL + "flix_unsetmylist.php";
    public static final String MY_LIST = BASE_URL + "flix_mylist.php";
    public static final String FCM_SERVER_URL = BASE_URL + "flix_info_firebase.php";
    public static final String SUB_STATUS_CHECK = BASE_URL + "flix_subscription_status_check.php";
    public static final String SUB_STATUS_CHECK_PORTPOS = BASE_URL + "flix_subscription_status_check_portpos.php";
    public static final String CHECK_SDP_PORTPOS = BASE_URL + "flix_sub_instant_sdp_portpos.php";
    public static final String SEARCH = BASE_URL + "flix_src_app.php";

    /**
     * Backing lists for the parsers, each cleared at the start of its parser, so each list holds
     * only the latest result. A caller that still needs an earlier result after another parse must
     * copy it first.
     */
    private static List<LoginJson> loginData = new ArrayList<>();
    private static List<SingleVideoJson> jsonData = new ArrayList<>();
    private static List<SingleVideoDetail> videoData = new ArrayList<>();
    private static List<SubJson> subData = new ArrayList<>();

    /**
     * Maps each element of a content array to the ten-string SingleVideoJson constructor. Every
     * element needs all ten keys; a missing key, a non-object element or a null array throws
     * inside the try and turns the whole call into null, even if earlier elements parsed. An empty
     * array yields the shared list, empty, not null.
     */
    public static List<SingleVideoJson> getDynamicSingleVideoJSONArray(JSONArray jsonArray) {
        // Clearing first keeps entries from the previous call out of this result, and it also
        // empties any list an earlier caller still holds.
        jsonData.clear();
        try {
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject object = jsonArray.getJSONObject(x);

                SingleVideoJson singleVideoJson = new SingleVideoJson(
                        object.getString("contentid"),
                        object.getString("name"),
                        object.getString("image_location"),
                        object.getString("length2"),
                        object.getString("cp"),
                        object.getString("genre"),
                        object.getString("catcode"),
                        object.getString("catname"),
                        object.getString("hd"),
                        object.getString("isfree"));
                jsonData.add(singleVideoJson);
            }

        } catch (Exception e) {
            // Entries added before the failure stay in jsonData until the next parser clears it;
            // only null reaches the caller.
            return null;
        }
        return jsonData;
    }

    /**
     * Same walk as getDynamicSingleVideoJSONArray, but info is also read and passed third, which
     * selects the eleven-argument SingleVideoJson constructor.
     */
    public static List<SingleVideoJson> getDynamicSingleVideoSimilarJSONArray(JSONArray jsonArray) {
        jsonData.clear();
        try {
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject object = jsonArray.getJSONObject(x);
                SingleVideoJson singleVideoJson = new SingleVideoJson(
                        object.getString("contentid"),
                        object.getString("name"),
                        object.getString("info"),
                        object.getString("image_location"),
                        object.getString("length2"),
                        object.getString("cp"),
                        object.getString("genre"),
                        object.getString("catcode"),
                        object.getString("catname"),
                        object.getString("hd"),
                        object.getString("isfree"));
                jsonData.add(singleVideoJson);
            }

        } catch (Exception e) {
            return null;
        }
        return jsonData;
    }

    /**
     * Series episodes use their own key set with the seven-argument constructor, and isfree sits
     * fifth here, so the argument order differs from the content parsers.
     */
    public static List<SingleVideoJson> getDynamicSingleSeriesJSONArray(JSONArray jsonArray) {
        jsonData.clear();
        try {
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject object = jsonArray.getJSONObject(x);

                SingleVideoJson singleVideoJson = new SingleVideoJson(
                        object.getString("mediaid"),
                        object.getString("title"),
                        object.getString("image"),
                        object.getString("duration"),
                        object.getString("isfree"),
                        object.getString("freeurl"),
                        object.getString("previewurl"));
                jsonData.add(singleVideoJson);
            }

        } catch (Exception e) {
            return null;
        }
        return jsonData;
    }

    /**
     * Banner entries put catcode third, before image_location, and carry a type key; all six
     * values are read as strings.
     */
    public static List<SingleVideoJson> getDynamicBannerJSONArray(JSONArray jsonArray) {
        jsonData.clear();
        try {
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject object = jsonArray.getJSONObject(x);

                SingleVideoJson singleVideoJson = new SingleVideoJson(
                        object.getString("contentid"),
                        object.getString("name"),
                        object.getString("catcode"),
                        object.getString("image_location"),
                        object.getString("type"),
                        object.getString("isfree"));
                jsonData.add(singleVideoJson);
            }

        } catch (Exception e) {
            return null;
        }
        return jsonData;
    }

    /**
     * Serial entries put epcount in the fourth slot, where content entries have length2.
     */
    public static List<SingleVideoJson> getDynamicSerialJSONArray(JSONArray jsonArray) {
        jsonData.clear();
        try {
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject object = jsonArray.getJSONObject(x);

                SingleVideoJson singleVideoJson = new SingleVideoJson(
                        object.getString("contentid"),
                        object.getString("name"),
                        object.getString("image_location"),
                        object.getString("epcount"),
                        object.getString("isfree"));
                jsonData.add(singleVideoJson);
            }

        } catch (Exception e) {
            return null;
        }
        return jsonData;
    }

    /**
     * Unlike the other content parsers, this takes the wrapping object and reads its contents
     * array, so a missing contents key yields null. image_location_poster fills the sixth slot,
     * where getDynamicSingleVideoJSONArray passes genre.
     */
    public static List<SingleVideoJson> getDynamicCatJSONSeeAll(JSONObject jsonObject) {
        jsonData.clear();
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("contents");
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject object = jsonArray.getJSONObject(x);
                SingleVideoJson singleVideoJson = new SingleVideoJson(object.getString("contentid"), object.getString("name"), object.getString("image_location"), object.getString("length2"), object.getString("cp"), object.getString("image_location_poster"), object.getString("catcode"), object.getString("catname"), object.getString("hd"), object.getString("isfree"));
                jsonData.add(singleVideoJson);
            }

        } catch (Exception e) {
            return null;
        }
        return jsonData;
    }

    /**
     * Parses the raw reply text itself, which must be a JSON array. Malformed text or a top-level
     * object makes the JSONArray constructor throw, and the method returns null. userinfo and play
     * are read with getInt, so they must be numeric.
     */
    public static List<SubJson> getSdpCredential(String jsonResult) {
        subData.clear();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                SubJson subJson = new SubJson(
                        jsonObject.getInt("userinfo"),
                        jsonObject.getString("response"),
                        jsonObject.getString("userdetail"),
                        jsonObject.getInt("play"),
                        jsonObject.getString("sdpurl")
                );
                subData.add(subJson);
            }

        } catch (Exception e) {
            return null;
        }
        return subData;
    }

    /**
     * Same raw-text array parsing as getSdpCredential, but into the separate loginData list. All
     * twenty keys are required, including integer flags such as enforce, consent and ugc, so a
     * reply lacking any one of them gives null.
     */
    public static List<LoginJson> getLoginCredential(String jsonResult) {
        loginData.clear();
        try {
            JSONArray jsonArray = new JSONArray(jsonResult);
            for (int x = 0; x < jsonArray.length(); x++) {
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                LoginJson loginJson = new LoginJson(
                        jsonObject.getString("result"),
                        jsonObject.getString("token"),
                        jsonObject.getInt("play"),
                        jsonObject.getString("packcode"),
                        jsonObject.getString("packname"),
                        jsonObject.getString("packtext"),
                        jsonObject.getString("msisdn"),
                        jsonObject.getInt("enforce"),
                        jsonObject.getString("enforcetext"),
                        jsonObject.getInt("currentversion"),
                        jsonObject.getInt("concurrent"),
                        jsonObject.getString("concurrenttext"),
                        jsonObject.getInt("consent"),
                        jsonObject.getString("consenttext"),
                        jsonObject.getString("consenturl"),
                        jsonObject.getInt("referral"),
                        jsonObject.getString("referralimage"),
                        jsonObject.getInt("showad"),
                        jsonObject.getString("liveurl"),
                        jsonObject.getInt("ugc")
                );
                loginData.add(loginJson);
            }

        } catch (Exception e) {
            return null;
        }
        return loginData;
    }

    /**
     * The reply here is a single JSON object, not an array. It is wrapped as the only element of
     * videoData, so callers get the same list shape as from the other parsers. Fields such as
     * playposition, mylist and hd go through getInt, while the rest are read as strings.
     */
    public static List<SingleVideoDetail> getDynamicVideoDeatail(String jsonResult) {
        videoData.clear();
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            SingleVideoDetail vodDetail = new SingleVideoDetail(
                    jsonObject.getString("id"),
                    jsonObject.getString("name"),
                    jsonObject.getString("info"),
                    jsonObject.getString("length"),
                    jsonObject.getString("genre"),
                    jsonObject.getString("catcode"),
                    jsonObject.getString("url"),
                    jsonObject.getString("image_location"),
                    jsonObject.getInt("playposition"),
                    jsonObject.getInt("mylist"),
                    jsonObject.getInt("episode"),
                    jsonObject.getString("serialname"),
                    jsonObject.getString("episodelist"),
                    jsonObject.getString("rating"),
                    jsonObject.getInt("freecontent"),
                    jsonObject.getString("urlpreview"),
                    jsonObject.getInt("showad"),
                    jsonObject.getString("sharable"),
                    jsonObject.getInt("hd"),
                    jsonObject.getString("url_hd"),
                    jsonObject.getString("cp"),
                    jsonObject.getString("length2"),
                    jsonObject.getString("castinginfo"),
                    jsonObject.getString("released"),
                    jsonObject.getString("otherpeople"),
                    jsonObject.getString("similar")
            );
            videoData.add(vodDetail);

        } catch (Exception e) {
            return null;
        }
        return videoData;
    }

    /**
     * Converts a colon-separated time into whole seconds, reading parts from the right: the last
     * part is seconds, then minutes, then hours, and any parts beyond three are ignored. For
     * 1:02:03 the parts give 3000 + 120000 + 3600000 = 3723000 ms, returned as 3723, and a lone 90
     * gives 90. Parse errors are not caught, so an empty string or a non-numeric part throws
     * NumberFormatException to the caller.
     */
    public static int getDuration(String time) {
        String[] units = time.split(":"); //will break the string up into an array
        int hours = units.length - 1;
        long duration = 0;
        // hours starts as the index of the last part and counts down, so each block runs only
        // while another part remains to its left.
        if (hours >= 0) {
            duration += TimeUnit.SECONDS.toMillis(Long.parseLong(units[hours--])); // seconds
        }
        if (hours >= 0) {
            duration += TimeUnit.MINUTES.toMillis(Long.parseLong(units[hours--])); // minutes
        }
        if (hours >= 0) {
            duration += TimeUnit.HOURS.toMillis(Long.parseLong(units[hours--])); // hours
        }
        // The cast binds before the division, so the long total is narrowed to int first and then
        // divided down to seconds.
        return (int) duration / 1000;
    }
}

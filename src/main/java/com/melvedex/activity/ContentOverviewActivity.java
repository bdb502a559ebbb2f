/*
 * Shows one video's detail page with an inline HLS player and rows of similar content, and reports
 * to the server how long the user watched. onCreate reads the content id, category code and
 * resolution from the intent and calls Invoke. Invoke may first save pending play time, then
 * loadContent starts RequestThread to fetch the detail. detail_handler parses that detail, fills
 * the shared static fields and section list, binds the adapter and starts either the full or the
 * preview stream. A one-second tick counts seconds of actual playback, and the end of playback, a
 * back press or a content switch posts that count once it reaches five. Nearly all state is static
 * and shared by the static methods, so initViews and the player must exist before any of them
 * runs.
 */
package com.melvedex.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.melvedex.R;
import com.melvedex.adapter.CDRecyclerViewDataAdapter;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.HTTPGateway;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.apicom.VolleyCallback;
import com.melvedex.model.SectionDataModel;
import com.melvedex.model.SingleVideoDetail;
import com.melvedex.model.SingleVideoJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Player.Listener so onPlaybackStateChanged receives state changes from exoPlayer,
 * which registers this activity as its listener in onCreate.
 */
public class ContentOverviewActivity extends AppCompatActivity implements Player.Listener {
    public static String videoUrl;
    public static String videoName;
    public static String videoInfo;
    public static String videoGenre;
    public static String videoCatCode;
    public static String videoCp;
    public static String videoLength;
    public static String videoLength2;
    public static String videoCast;
    public static String videoYear;
    public static String videoCastOthers;
    public static String videoRating;
    public static String videoShareUrl;
    public static String videoId;
    public static String videoTempId;
    /**
     * One player shared by all static methods; it is built in onCreate, released in onDestroy, and
     * each new onCreate replaces it.
     */
    private static ExoPlayer exoPlayer = null;
    public static String videoCover;
    public static int videoEpisode;
    public static String videoUrlPreview;
    public static int videoMyList;
    public static String videoSerialName;
    public static String videoEpisodeList;
    /**
     * Position in milliseconds: first taken from the server detail, later read back from the
     * player before reporting; 0 means playContent does not seek.
     */
    public static int videoPlayPosition;
    public static String resolution = "";
    public static String videoUrlHd;
    public static String imageForHome;
    /**
     * Context used by the static methods for server calls, toasts and the adapter; set in
     * initViews before any request starts.
     */
    static Activity activity = null;
    private static String TAG = ContentOverviewActivity.class.getCanonicalName();
    private static List<SingleVideoDetail> videoData = null;
    static AppEventsLogger logger;
    private static List<SingleVideoJson> jsonSimilarContent = null;
    public static boolean cdback;
    /**
     * Raw detail response written by RequestThread and read by detail_handler; it is null when the
     * fetch threw.
     */
    public static String detailDataString = "";
    private static ProgressBar splashbar;
    private static RecyclerView recycler_view;
    private static CDRecyclerViewDataAdapter adapter;
    /**
     * Sections for the recycler: index 0 is the detail header, followed by one entry per
     * similar-content category; cleared on every load and in onDestroy.
     */
    public static ArrayList<SectionDataModel> allDataSet = new ArrayList<SectionDataModel>();
    private RelativeLayout contentLayoutRL;
    private ImageView backBtnIv;

    private static int freecontent = 0;
    private static int showad = 0;
    public static int pp = 0;
    private static int hd = 0;
    /**
     * Set to true when playback ends so that RequestThreadPost reports position 0 instead of the
     * current position.
     */
    private static boolean finish = false;
    /**
     * Drives the one-second play-time tick; its pending callbacks are cleared before each new
     * chain starts and in onDestroy.
     */
    private static final Handler handler = new Handler();
    private static boolean error = false;
    private static int error_playtime = 0;
    /**
     * Seconds of actual playback since the last report; reset by ppt_handler, or by Invoke when
     * the save returns "ok".
     */
    private static int playTime = 0;
    /**
     * Either "play" or "preview", chosen in detail_handler; it is sent with each play-time report,
     * and playContent seeks only for "play".
     */
    private static String playType = "";
    private static long seekto;
    private static Dialog dialog;
    private static String similar_data;

    private StyledPlayerView playerView;
    static ArrayList<HashMap<String, String>> menuItems;
    /**
     * True while the player is not fullscreen; when false, a back press only leaves fullscreen
     * instead of closing the activity.
     */
    private boolean exitFromPage = true;

    /**
     * Action that this activity broadcasts on STATE_ENDED and that mReceiver listens for.
     */
    public static final String mBroadcastPlaybackComplete = "com.melvedex.complete";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen);
        // The filter is built here, but mReceiver is registered only in onResume and unregistered
        // in onPause.
        this.mIntentFilter = new IntentFilter();
        this.mIntentFilter.addAction(mBroadcastPlaybackComplete);

        // The player is created before Invoke runs, because playContent and the play-time calls
        // read the static exoPlayer.
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayer.addListener(this);
        // initViews must run before Invoke, since loadContent and detail_handler use splashbar,
        // recycler_view and activity, which it sets.
        initViews();
        // Sizes the player to 16:9 of the screen width; for example, a width of 1080 gives 9720 /
        // 16 = 607 after integer division.
        final int widthLimit = Resources.getSystem().getDisplayMetrics().widthPixels;
        final int heightLimit = (widthLimit * 9) / 16;
        playerView.setLayoutParams(new LinearLayout.LayoutParams(widthLimit, heightLimit));
        playerView.setPlayer(exoPlayer);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);

        try {
            Intent i = getIntent();
            videoId = i.getStringExtra("contentId");
            videoCatCode = i.getStringExtra("ct");
            imageForHome = i.getStringExtra("img_src");
            resolution = i.getStringExtra("resolution");
        } catch (NullPointerException e) {
            Log.d("Tag", "Empty field");
        }
        // Resetting the shared counter makes Invoke skip the save step, so seconds left from an
        // earlier instance are not reported against this content.
        playTime = 0;
        Invoke(videoId, videoCatCode, resolution);

        // Entering fullscreen hides the detail list, locks landscape and fills the frame; leaving
        // it restores portrait, fit mode and normal back handling.
        playerView.setControllerOnFullScreenModeChangedListener(isFullScreen -> {
            if (isFullScreen) {
                contentLayoutRL.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);
                exitFromPage = false;
            } else {
                contentLayoutRL.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
                exitFromPage = true;
            }
        });

        // The back button follows the controller; INVISIBLE keeps its space in the layout, so
        // nothing shifts when it hides.
        playerView.setControllerVisibilityListener(new StyledPlayerView.ControllerVisibilityListener() {
            @Override
            public void onVisibilityChanged(int visibility) {
                if (visibility == View.VISIBLE) {
                    backBtnIv.setVisibility(View.VISIBLE);

                } else if (visibility == View.GONE) {
                    backBtnIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        backBtnIv.setOnClickListener(view -> onBackPressed());
    }


    @Override
    public void onConfigurationChanged(@NonNull final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // In landscape the player takes the whole window and the system bars are hidden; in
        // portrait it returns to the 16:9 size used in onCreate.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUi();
            final ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            playerView.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
            final int widthLimit = Resources.getSystem().getDisplayMetrics().widthPixels;
            final int heightLimit = (widthLimit * 9) / 16;
            playerView.setLayoutParams(new LinearLayout.LayoutParams(widthLimit, heightLimit));
        }
    }

    @SuppressLint("InlinedApi")
    private void showSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    @SuppressLint("InlinedApi")
    private void hideSystemUi() {
        // IMMERSIVE_STICKY keeps the bars hidden and lets a swipe reveal them only briefly.
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Switches the page to another content: if at least five seconds were played, it reports them
     * first and loads the new content only in the save callback; otherwise it loads at once.
     */
    public static void Invoke(final String v_id, final String v_catcode, final String v_resolution) {
        try {
            finish = false;
            // Saving comes before loadContent because the save reads videoId and the player
            // position, which the load then overwrites.
            if (playTime >= 5) {
                videoPlayPosition = (int) exoPlayer.getCurrentPosition();
                ServerUtilities.saveVideoPlayTime(activity, videoPlayPosition, videoId, CheckUserInfo.getUserMsisdn(), playTime, playType, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        // The counter is cleared only on an "ok" reply; otherwise the unsent
                        // seconds stay in playTime and are added to the next content's count.
                        if (result.toString().equals("ok")) {
                            playTime = 0;
                        }
                        loadContent(v_id, v_catcode, v_resolution);
                    }
                });
            } else {
                loadContent(v_id, v_catcode, v_resolution);
            }

        } catch (Exception ex) {
            Log.d("TAG", "Error Occured while called RequestThread");
        }
    }

    // Clears the page and requests the given content's detail
    private static void loadContent(String v_id, String v_catcode, String v_resolution) {
        // Clearing the shared lists in place empties the data that any bound adapter still holds,
        // before the new detail rebuilds them.
        if (menuItems != null) {
            menuItems.clear();
        }
        if (allDataSet != null) {
            allDataSet.clear();
        }
        videoId = v_id;
        videoCatCode = v_catcode;
        resolution = v_resolution;
        // The spinner stays visible until detail_handler hides it, whether the fetch succeeds or
        // fails.
        splashbar.setVisibility(View.VISIBLE);
        RequestThread dt = new RequestThread();
        // The network fetch runs on a worker thread, and its result comes back through
        // detail_handler.
        dt.start();
    }

    /**
     * Streams data_url as HLS with the user token added as a query parameter, resumes from the
     * saved position, and restarts the play-time tick.
     */
    public static void playContent(String data_url) {
        data_url = data_url + "?token=" + CheckUserInfo.getUserToken();
        final DataSource.Factory dataSourceFactory =
                new DefaultHttpDataSource.Factory();
        // This is the MediaSource representing the media to be played.
        final HlsMediaSource source =
                new HlsMediaSource.Factory(dataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(MediaItem.fromUri(data_url));
        exoPlayer.setMediaSource(source);
        exoPlayer.prepare();
        exoPlayer.play();
        // Only full playback resumes; a preview, or a position of 0, starts from the beginning.
        if (videoPlayPosition != 0) {
            if (Objects.equals(playType, "play")) {
                exoPlayer.seekTo(videoPlayPosition);
            }
        }

        // Removing pending callbacks first keeps only one tick chain alive; without it, every
        // playContent call would add another chain and playTime would grow by two or more each
        // second.
        handler.removeCallbacksAndMessages(null);
        playtimeCount();
    }

    /**
     * Adds one to playTime only while the player is actually playing, so pauses and buffering are
     * not counted; five ticks of playing reach the reporting threshold of 5.
     */
    private static void playtimeCount() {
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            playTime = playTime + 1;
        }
        Log.e("playTime", "----------------" + playTime);
        // Reschedules itself every 1000 ms, so the chain runs until handler callbacks are removed.
        handler.postDelayed(ContentOverviewActivity::playtimeCount, 1000);
    }

    /**
     * Static entry point for pausing the shared player; it does nothing if the player is already
     * paused or stopped.
     */
    public static void pauseExoPlayer() {
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        }
    }

    /**
     * Reads the player position on the calling thread, then hands the report to RequestThreadPost
     * so the network call runs off this thread.
     */
    public static void SetPostPlayTime() {
        try {
            videoPlayPosition = (int) exoPlayer.getCurrentPosition();
            RequestThreadPost dtp = new RequestThreadPost();
            dtp.start();
        } catch (Exception ex) {
            Log.d("TAG", "Error Occured");
        }
    }

    public void UpdateCWData() {
        try {
            if (videoCatCode.contains("liv")) {
                return;
            }
            if (playType.contains("preview")) {
                return;
            }
            int duration = HTTPGateway.getDuration(videoLength);
            int watchPercent = (videoPlayPosition * 100) / duration;
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("contentid_list", videoId);
            map.put("name_list", videoName);
            map.put("image_list", videoCover);
            map.put("catcode_list", videoCatCode);
            map.put("url_list", videoUrl);
            map.put("percent_list", String.valueOf(watchPercent));
            map.put("duration_list", videoLength);
            map.put("hd_list", String.valueOf(hd));
            map.put("free_content", String.valueOf(freecontent));
            map.put("play_option", "play");

        } catch (Exception ex) {
            Log.d("Error UpdateCWData", ex.toString());
        }
    }

    /**
     * Sends one play-time report and then resets the counter through ppt_handler.
     */
    public static class RequestThreadPost extends Thread {
        public void run() {
            // Looper.prepare gives this worker thread a message queue, so code it calls can create
            // handlers here.
            Looper.prepare();
            synchronized (this) {
                try {
                    // Chooses the reported position: 0 after playback ended, error_playtime when
                    // error is set, and otherwise the position captured in SetPostPlayTime.
                    if (!finish) {
                        if (error) {
                            ServerUtilities.registerPostPlayTime(activity, error_playtime, videoId, CheckUserInfo.getUserMsisdn(), playTime, playType);
                            return;
                        }
                        ServerUtilities.registerPostPlayTime(activity, videoPlayPosition, videoId, CheckUserInfo.getUserMsisdn(), playTime, playType);
                        return;
                    }
                    ServerUtilities.registerPostPlayTime(activity, 0, videoId, CheckUserInfo.getUserMsisdn(), playTime, playType);
                    return;
                } catch (Exception ex) {
                    Log.d("TAG", "Error Occured registerPostPlayTime");
                } finally {
                    // finally runs after every return and after a caught exception, so playTime is
                    // reset even when the report fails.
                    ppt_handler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * Clears the play-time counter once a report thread has finished.
     */
    static Handler ppt_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            playTime = 0;
        }
    };

    /**
     * Turns the fetched detail into page data, binds the list and starts playback, or shows a
     * toast when the response is missing, short or unparseable.
     */
    static Handler detail_handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                splashbar.setVisibility(View.GONE);
                // A null response, or one of 10 characters or fewer, counts as a failed fetch.
                if (detailDataString != null && detailDataString.length() > 10) {
                    videoData = HTTPGateway.getDynamicVideoDeatail(detailDataString);
                    menuItems = new ArrayList<HashMap<String, String>>();
                    // Every entry overwrites the same static fields, so if the list has several
                    // entries, the last one sets what is shown and played.
                    for (int i = 0; i < videoData.size(); i++) {
                        SingleVideoDetail obj = videoData.get(i);
                        videoName = obj.getName();
                        videoInfo = obj.getInfo();
                        videoLength = obj.getLength();
                        videoGenre = obj.getGenre();
                        videoCatCode = obj.getCatCode();
                        videoUrl = obj.getUrl();
                        videoCover = obj.getImage();
                        videoPlayPosition = obj.getPlayPosition();
                        videoMyList = obj.getMyList();
                        videoEpisode = obj.getEpisode();
                        videoSerialName = obj.getSerialName();
                        videoEpisodeList = obj.getEpisodeList();
                        videoRating = obj.getRating();
                        freecontent = obj.getFreeContent();
                        videoUrlPreview = obj.getUrlPreview();
                        showad = obj.getShowAd();
                        videoShareUrl = obj.getShareUrl();
                        hd = obj.getHd();
                        videoUrlHd = obj.getUrlHd();
                        videoCp = obj.getCp();
                        videoLength2 = obj.getLength2();
                        videoCast = obj.getCast();
                        videoYear = obj.getReleased();
                        videoCastOthers = obj.getOthers();
                        similar_data = obj.getSimilar();

                    }
                    // The header section uses content and view type 2 with an empty category and
                    // title; similar sections below use types 1 and 3.
                    SectionDataModel dm0 = new SectionDataModel();
                    dm0.setCatCode("");
                    dm0.setHeaderTitle("");
                    dm0.setContentType(2);
                    dm0.setContentViewType(2);
                    // A fresh list holds the single header map; the list created before the loop
                    // is replaced here.
                    menuItems = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map0 = new HashMap<String, String>();
                    map0.put("video_id", videoId);
                    map0.put("video_title", videoName);
                    map0.put("video_info", videoInfo);
                    map0.put("video_genre", videoGenre);
                    map0.put("video_catcode", videoCatCode);
                    map0.put("video_url", videoUrl);
                    map0.put("video_mylist", String.valueOf(videoMyList));
                    map0.put("video_rating", videoRating);
                    map0.put("free_type", String.valueOf(freecontent));
                    map0.put("video_cover", videoCover);
                    map0.put("video_preview", videoUrlPreview);
                    map0.put("video_share", videoShareUrl);
                    map0.put("video_cp", videoCp);
                    map0.put("video_length", videoLength2);
                    map0.put("video_cast", videoCast);
                    map0.put("video_year", videoYear);
                    map0.put("video_cast_others", videoCastOthers);
                    menuItems.add(map0);
                    dm0.setSectionData(menuItems);
                    allDataSet.add(dm0);

                    // Similar content is a JSON array of categories, each with a name and a
                    // "similarcontents" array; strings of 10 characters or fewer are skipped.
                    if (similar_data != null) {
                        if (similar_data.length() > 10) {
                            JSONArray jarray = new JSONArray(similar_data);
                            // One section per similar-content category
                            if (jarray.length() > 0) {
                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject jo = jarray.getJSONObject(i);
                                    SectionDataModel dm = new SectionDataModel();
                                    dm.setCatCode(videoCatCode);
                                    dm.setHeaderTitle(jo.getString("similarcatname"));
                                    dm.setContentType(1);
                                    dm.setContentViewType(3);
                                    // Each category gets its own parsed list and its own map list,
                                    // so sections do not share items.
                                    jsonSimilarContent = HTTPGateway.getDynamicSingleVideoSimilarJSONArray(jo.getJSONArray("similarcontents"));
                                    menuItems = new ArrayList<HashMap<String, String>>();

                                    for (int j = 0; j < jsonSimilarContent.size(); j++) {
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        SingleVideoJson obj = jsonSimilarContent.get(j);
                                        map.put("contentid_list", obj.getId());
                                        map.put("name_list", obj.getName());
                                        map.put("info_list", obj.getInfo());
                                        map.put("image_list", obj.getImage());
                                        map.put("duration_list", obj.getDuration());
                                        map.put("cp_list", obj.getCp());
                                        map.put("genre_list", obj.getGenre());
                                        map.put("catcode_list", obj.getCatCode());
                                        map.put("catname_list", obj.getCatName());
                                        map.put("hd_list", obj.getHd());
                                        map.put("isfree_list", obj.getFree());
                                        menuItems.add(map);
                                    }

                                    dm.setSectionData(menuItems);
                                    if (menuItems != null) {
                                        allDataSet.add(dm);
                                    }
                                }
                            }
                        }
                    }

                    // A new adapter is built on each load over the shared allDataSet.
                    adapter = new CDRecyclerViewDataAdapter(activity, allDataSet);
                    recycler_view.setAdapter(adapter);
                    // Free content (freecontent 1) or a user with play status 1 gets the full URL
                    // with type "play"; any other case plays the preview URL with type "preview".
                    if (freecontent == 1) {
                        playType = "play";
                        playContent(videoUrl);
                    } else {
                        if (CheckUserInfo.getUserPlayStatus() == 1) {
                            playType = "play";
                            playContent(videoUrl);
                        } else {
                            playType = "preview";
                            playContent(videoUrlPreview);
                        }
                    }

                    // For Facebook SDK
                    logViewedContentEvent(videoGenre, "", videoId, "BDT", 0, videoName);
                } else {
                    // Shown when the detail is null or too short; a parse exception below shows
                    // the same message.
                    Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                Log.d("TAG", "Crashed While parsing video data");
                Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Fetches the detail for the current static videoId and resolution with the user's number and
     * token, and posts the outcome to detail_handler.
     */
    static class RequestThread extends Thread {
        public void run() {
            Looper.prepare();
            synchronized (this) {
                try {
                    detailDataString = ServerUtilities.checkDetailInfo(activity, videoId, CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserToken(), resolution);
                } catch (Exception ex) {
                    // Null routes detail_handler to its failure toast.
                    detailDataString = null;
                    Log.d("TAG", "Error Occured while checkDetailInfo or requestForCatJsonPost");
                }
            }
            // Sent after the synchronized block, so detail_handler runs on both success and
            // failure.
            detail_handler.sendEmptyMessage(0);
        }
    }

    /**
     * Parameter keys for the viewed-content app event built below.
     */
    private static final String FIELD_CONTENT_TYPE = "fb_content_type";
    private static final String FIELD_CONTENT = "fb_content";
    private static final String FIELD_DESCRIPTION = "fb_description";
    private static final String FIELD_CONTENT_ID = "fb_content_id";
    private static final String FIELD_CURRENCY = "fb_currency";

    /**
     * Logs one viewed-content event with the price as the value to sum; the shown caller passes
     * the genre as type, an empty content string, currency "BDT", price 0 and the name as
     * description.
     */
    public static void logViewedContentEvent(String contentType, String contentData,
                                             String contentId, String currency, double price, String desc) {
        Bundle params = new Bundle();
        params.putString(FIELD_CONTENT_TYPE, contentType);
        params.putString(FIELD_CONTENT, contentData);
        params.putString(FIELD_CONTENT_ID, contentId);
        params.putString(FIELD_CURRENCY, currency);
        params.putString(FIELD_DESCRIPTION, desc);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, params);
    }


    // The end of playback reaches mReceiver
    @Override
    public void onPlaybackStateChanged(int playbackState) {
        // Only STATE_ENDED triggers the broadcast; other state changes are ignored.
        if (playbackState == Player.STATE_ENDED) {
            sendBroadcast(new Intent(mBroadcastPlaybackComplete));
        }
    }

    /* BroadCast receiver */

    private IntentFilter mIntentFilter;

    /**
     * Handles end of playback: it marks the content finished, resets the position and reports play
     * time when enough has been counted.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(mBroadcastPlaybackComplete)) {
                try {
                    // With finish set, RequestThreadPost reports position 0, so the next open does
                    // not resume at the end.
                    finish = true;
                    videoPlayPosition = 0;

                    // Content whose category code contains "liv" never reports play time here;
                    // others report only after at least five counted seconds.
                    if (!videoCatCode.contains("liv")) {
                        if (playTime >= 5) {
                            SetPostPlayTime();
                        }
                    }
                } catch (Exception ex) {
                    Log.d("Erorinonreceivedownload", ex.toString());
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the shared player and starts listening for the completion broadcast, which pairs
        // with onPause.
        exoPlayer.play();
        registerReceiver(mReceiver, mIntentFilter);
    }

    @Override
    protected void onPause() {
        // Unregisters the receiver before pausing, so an end of playback while paused is not
        // delivered.
        unregisterReceiver(mReceiver);
        exoPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing the static lists frees the page data, which would otherwise outlive the
        // activity.
        if (menuItems != null) {
            menuItems.clear();
        }

        if (allDataSet != null) {
            allDataSet.clear();
        }
        // Stops the tick chain, which would otherwise keep rescheduling itself after the activity
        // is gone, then releases the player.
        handler.removeCallbacksAndMessages(null);
        exoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In fullscreen (exitFromPage false) the activity stays open and the code below restores
        // the portrait layout.
        if (exitFromPage) {
            super.onBackPressed();
        }

        // Clearing finish makes the report use the current position instead of 0.
        finish = false;
        if (!videoCatCode.contains("liv")) {
            if (playTime >= 5) {
                SetPostPlayTime();
            }
        }

        // Same restore as leaving fullscreen through the controller, so layout, orientation and
        // back handling match.
        contentLayoutRL.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        exitFromPage = true;
    }


    public void initViews() {
        // activity must be set before any static method uses it as a context.
        activity = this;
        playerView = findViewById(R.id.andExoPlayerView);
        contentLayoutRL = findViewById(R.id.contentLayoutRL);
        backBtnIv = findViewById(R.id.backBtnIv);

        // Initialises the user-info helper that the later calls use for the user's number, token
        // and play status.
        CheckUserInfo.init(this);
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        logger = AppEventsLogger.newLogger(getApplicationContext());
        splashbar = findViewById(R.id.cdProgress);
        Sprite d = new ThreeBounce();
        // The three-dot spinner animation replaces the default indeterminate drawable while the
        // detail loads.
        splashbar.setIndeterminateDrawable(d);
        recycler_view = findViewById(R.id.cdRecycleView);
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        // A vertical list of sections, the header first and then the similar-content rows.
        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
    }
}

/*
 * Shows one series: it reads the series fields from the launching intent, fetches the detail JSON
 * on a background thread, then on a handler builds a header section and an episode-list section
 * for the RecyclerView and starts HLS playback of the first episode. The activity, views, player,
 * lists and loaded data are static fields, so the static methods and handler use whatever instance
 * last ran initViews and onCreate. Invoke must run after initViews, because it reads splashbar.
 * Full-screen toggling, the back button and orientation changes share the exitFromPage flag and
 * the player's layout params.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.melvedex.R;
import com.melvedex.adapter.SDRecyclerViewDataAdapter;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.HTTPGateway;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.model.SectionDataModel;
import com.melvedex.model.SingleVideoJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SeriesOverviewActivity extends AppCompatActivity implements Player.Listener {

    private static final String TAG = SeriesOverviewActivity.class.getCanonicalName();

    /**
     * Written by RequestThread and read by detail_handler; null, or any string of 10 characters or
     * fewer, counts as a failed load.
     */
    public static String detailDataString = "";
    /**
     * Invoke overwrites this before starting a request, so the worker thread always reads the id
     * of the most recent call.
     */
    public static String videoId;
    public static String videoName;
    public static String videoCover;
    public static String videoCatCode;
    public static String videoSeasons;
    public static JSONArray videoEpisodes;
    public static JSONArray videoSimilar;
    public static int videoMyList;

    /**
     * Reused on each load: first holds the single header row, then is replaced by a fresh list
     * holding one row per episode.
     */
    static ArrayList<HashMap<String, String>> menuItems;
    /**
     * Cleared by Invoke and onDestroy; each successful load appends the header section first and
     * the episode section second, which fixes their order in the adapter.
     */
    public static ArrayList<SectionDataModel> allDataSet = new ArrayList<SectionDataModel>();
    private static SDRecyclerViewDataAdapter adapter;
    private static String user_claim_text;

    private static Bitmap cover_bg = null;

    private static List<SingleVideoJson> videoData;
    private static List<SingleVideoJson> jsonEpisodeContent;
    private static ProgressBar splashbar;
    private static Dialog dialog;
    static Activity activity;
    private static RecyclerView recycler_view;
    private StyledPlayerView playerView;
    private ImageView backBtnIv;
    private RelativeLayout contentLayoutRL;

    /**
     * Static so that playContent and pauseExoPlayer can reach it; onCreate builds a new one and
     * onDestroy releases it.
     */
    private static ExoPlayer exoPlayer;
    /**
     * True when back should finish the activity; false while the player is full screen, so back
     * only leaves full screen.
     */
    private boolean exitFromPage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_details);

        // create a player instance
        exoPlayer = new ExoPlayer.Builder(this).build();
        // Must come before Invoke below, which shows splashbar and relies on activity being set.
        initViews();

        int width = Resources.getSystem().getDisplayMetrics().widthPixels;

        // Keeps the player at 16:9 of the screen width, e.g. 1080 px wide gives 1080 * 9 / 16 =
        // 607 px high after integer division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 9 / 16);
        playerView.setLayoutParams(params);
        playerView.setPlayer(exoPlayer);
        playerView.setShowNextButton(false);
        playerView.setShowPreviousButton(false);
        try {
            // A missing extra gives null rather than throwing, so the matching field is simply
            // null.
            Intent intentobj = getIntent();
            videoId = intentobj.getStringExtra("seriesid");
            videoName = intentobj.getStringExtra("title");
            videoCover = intentobj.getStringExtra("cover");
            videoSeasons = intentobj.getStringExtra("epicount");
            videoCatCode = intentobj.getStringExtra("ct");
        } catch (NullPointerException e) {
            Log.d("Tag", "Empty field");
        }
        Invoke(videoId);

        // Entering full screen hides the details, forces landscape and fills the frame; leaving
        // reverses all three.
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

        // The back button follows the controller; INVISIBLE keeps its layout space so the player
        // does not shift.
        playerView.setControllerVisibilityListener((StyledPlayerView.ControllerVisibilityListener) visibility -> {
            if (visibility == View.VISIBLE) {
                backBtnIv.setVisibility(View.VISIBLE);
            } else if (visibility == View.GONE) {
                backBtnIv.setVisibility(View.INVISIBLE);
            }
        });

        // Goes through onBackPressed so a tap while full screen returns to portrait instead of
        // closing.
        backBtnIv.setOnClickListener(v -> {
            onBackPressed();
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the player fills the parent; back in portrait it returns to the same 16:9
        // sizing used in onCreate.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            hideSystemUi();
            android.view.ViewGroup.LayoutParams layoutParams = playerView.getLayoutParams();
            layoutParams.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            playerView.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            showSystemUi();
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width * 9 / 16);
            playerView.setLayoutParams(params);
        }
    }

    private void showSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Clears the previous sections, records the id, shows the spinner and starts RequestThread.
     * Any exception, for example splashbar still null, is only logged, so nothing loads and no
     * error is shown.
     */
    public static void Invoke(String id) {
        try {
            if (menuItems != null) menuItems.clear();
            if (allDataSet != null) allDataSet.clear();
            videoId = id;
            splashbar.setVisibility(View.VISIBLE);
            Thread requestThread = new RequestThread();
            requestThread.start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured while called RequestThread");
        }
    }

    /**
     * Throws if called before onCreate has built the player.
     */
    public static void pauseExoPlayer(){
        if (exoPlayer.isPlaying()) {
            exoPlayer.pause();
        }
    }

    // HANDLER : after detail info recived
    static Handler detail_handler = new Handler() {
        // The no-argument Handler is bound to the looper of the thread that initialises this
        // class, so UI updates run there rather than on RequestThread.
        @Override
        public void handleMessage(Message msg) {
            try {

                splashbar.setVisibility(View.GONE);
                if (detailDataString != null && detailDataString.length() > 10) {

                    JSONObject detailsJson = new JSONObject(detailDataString);
                    SectionDataModel dm = new SectionDataModel();
                    // Content type 2 marks the header section built from the intent fields plus
                    // the sharable flag from the response.
                    dm.setCatCode("");
                    dm.setHeaderTitle("");
                    dm.setContentType(2);
                    dm.setContentViewType(2);
                    menuItems = new ArrayList<HashMap<String, String>>();
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("video_id", videoId);
                    map.put("video_title", videoName);
                    map.put("video_cover", videoCover);
                    map.put("video_seasons", videoSeasons);
                    // getString throws if "sharable" is absent; the catch below then shows the
                    // connection error toast.
                    map.put("video_share", detailsJson.getString("sharable"));
                    menuItems.add(map);
                    dm.setSectionData(menuItems); // Series
                    allDataSet.add(dm);

                    // Every parsed episode is turned into a map with the *_list keys the episode
                    // section reads.
                    videoData = HTTPGateway.getDynamicSingleSeriesJSONArray(detailsJson.getJSONArray("episodelist"));
                    //fill video data with episode data json array
                    menuItems = new ArrayList<HashMap<String, String>>();
                    for (int i = 0; i < videoData.size(); i++) {
                        HashMap<String, String> map2 = new HashMap<String, String>();
                        SingleVideoJson item = videoData.get(i);

                        map2.put("contentid_list", item.getId());
                        map2.put("name_list", item.getName());
                        map2.put("image_list", item.getImage());
                        map2.put("duration_list", item.getDuration());
                        map2.put("isfree_list", item.getFree());
                        map2.put("url_list", item.getUrl());
                        map2.put("preview_list", item.getPreview());

                        menuItems.add(map2);
                    }

                    /** Episodelist Content **/
                    SectionDataModel dm3 = new SectionDataModel();
                    dm3.setCatCode("");
                    dm3.setHeaderTitle("");
                    // Content type 3 marks the episode-list section.
                    dm3.setContentType(3);
                    dm3.setContentViewType(3);
                    dm3.setSectionData(menuItems);
                    if (menuItems != null) allDataSet.add(dm3);

                    // A new adapter is made on each load, so a reload replaces the whole list
                    // rather than updating it.
                    adapter = new SDRecyclerViewDataAdapter(activity, allDataSet);
                    recycler_view.setAdapter(adapter);


                    // Plays the first episode automatically. An empty episode list throws here
                    // after the adapter is already set, so the list shows alongside the error
                    // toast.
                    playContent(videoData.get(0).getUrl());

                } else {
                    Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.d("TAG", "Crashed While parsing video data");
                Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Appends the user token as a query parameter, e.g. ".../index.m3u8" becomes
     * ".../index.m3u8?token=<token>", then replaces the player's current source and starts
     * playback. Chunkless preparation lets HLS prepare from the playlist without first downloading
     * media segments.
     */
    public static void playContent(String cont) {

        cont = cont + "?token=" + CheckUserInfo.getUserToken();
        DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        // This is the MediaSource representing the media to be played.
        HlsMediaSource hlsMediaSource = new HlsMediaSource.Factory(httpDataSourceFactory)
                .setAllowChunklessPreparation(true)
                .createMediaSource(MediaItem.fromUri(cont));
        // Prepare the player with the source.
        exoPlayer.setMediaSource(hlsMediaSource);
        exoPlayer.prepare();
        exoPlayer.play();

    }

    /**
     * Fetches the series detail off the UI thread; any exception leaves detailDataString null.
     * Message 0 is sent in every case, so the handler always hides the spinner.
     */
    static class RequestThread extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    detailDataString = ServerUtilities.checkSeriesDetailInfo(activity, CheckUserInfo.getUserMsisdn(),
                            videoId, videoCatCode);
                } catch (Exception e) {
                    detailDataString = null;
                    Log.d("TAG", "Error Occured while checkDetailInfo or requestForCatJsonPost");
                }
            }
            detail_handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes playback whenever the activity returns to the foreground, even if the user had
        // paused.
        exoPlayer.play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exoPlayer.pause();
    }


    @Override
    protected void onDestroy() {
        // Clears the shared lists so a later instance does not start with stale sections.
        if (menuItems != null) menuItems.clear();
        if (allDataSet != null) allDataSet.clear();
        // The static reference still points at the released player until the next onCreate
        // replaces it.
        exoPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // When exitFromPage is true, super finishes the activity, and the reset steps below still
        // run on the finishing activity. When it is false, only those steps run, leaving full
        // screen.
        if (exitFromPage) { // close activity
            super.onBackPressed();
        }

        contentLayoutRL.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        exitFromPage = true;
    }

    public void initViews() {

        // Stored statically so the handler and RequestThread can use this instance as their
        // Context.
        activity = this;

        // find player view
        playerView = findViewById(R.id.andExoPlayerView);
        backBtnIv = findViewById(R.id.backBtnIv);
        contentLayoutRL = findViewById(R.id.contentLayoutRL);

        // Must run before playContent and RequestThread read the user token and msisdn.
        CheckUserInfo.init(activity);

        /** Loader View: During content Loading **/
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        splashbar = findViewById(R.id.cdProgress);
        ThreeBounce splashloader = new ThreeBounce();
        splashbar.setIndeterminateDrawable(splashloader);

        recycler_view = findViewById(R.id.cdRecycleView);
        // Turns off nested scrolling, and setHasFixedSize tells the layout that adapter changes do
        // not alter the RecyclerView's own size.
        recycler_view.setNestedScrollingEnabled(false);
        recycler_view.setHasFixedSize(true);
        recycler_view.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));

    }

}

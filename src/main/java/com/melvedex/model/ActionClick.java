/*
 * Static helpers that screens call to open content, series, listing and payment screens, and to
 * add or remove favourites, post ratings and post comments. Each network action stores its inputs
 * in static fields and shows a non-cancelable progress dialog. It then starts a worker thread that
 * calls the server, writes the reply to the shared result field and posts an empty message to a
 * matching handler; the handler dismisses the dialog and shows a toast. Opening a content overview
 * first refreshes login info on a worker thread, after which the handler picks a concurrency
 * dialog, the subscription screen or the overview screen. Because all state is static, each
 * handler reads the values stored by the most recent call.
 */
package com.melvedex.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.melvedex.activity.BkashPaymentActivity;
import com.melvedex.activity.ContentOverviewActivity;
import com.melvedex.activity.ContentSeeAllActivity;
import com.melvedex.activity.SeriesOverviewActivity;
import com.melvedex.activity.SeriesSeeAllActivity;
import com.melvedex.activity.SubscriptionActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.ServerUtilities;

import java.util.HashMap;

public final class ActionClick {

    /**
     * Activity used by the navigation helpers and the content-play check; each entry point that
     * takes a FragmentActivity overwrites it before use.
     */
    private static FragmentActivity mActivity;

    /**
     * Progress dialog shown by the most recent background action and dismissed by the handler of
     * that action.
     */
    private static ProgressDialog pd;
    /**
     * Context for the list, rating and comment actions; the handlers read it to dismiss the dialog
     * and show toasts, so it must be set before a worker thread starts.
     */
    private static Activity activity ;
    /**
     * Values handed between the calling thread, the worker threads and the handlers; result holds
     * the raw server reply, or null when the server call threw.
     */
    private static String videoId,userRating ,userFeed, result, videoGenre,contentId,contentCatCode,contentImg,contentHd,contentIsFree;
    /**
     * App-events logger created in AddToMyList and PostRating; the log helpers use it, so they
     * must run only after one of those calls.
     */
    private static AppEventsLogger logger;
    private static HashMap<String, String> mItem;

    /**
     * Starts the banner web activity with the page URL and pack name as extras; any failure is
     * only logged.
     */
    public static void goToBannerWebActivity(FragmentActivity activity, String webUrl, String pack) {
        try {
            mActivity = activity;
            Intent intent = new Intent(mActivity, BkashPaymentActivity.class);
            intent.putExtra("webUrl",webUrl);
            intent.putExtra("pack",pack);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.d("Error BannerWebActivity", e.toString());
        }
    }

    /**
     * Opens the content listing for a category, passing the title, code, tc and resolution through
     * unchanged as extras.
     */
    public static void goToContentSeeAllActivity(FragmentActivity activity, String catTitle, String catCode, int tc, int resolution) {
        try {
            mActivity = activity;
            Intent intent = new Intent(mActivity, ContentSeeAllActivity.class);
            intent.putExtra("catTitle",catTitle);
            intent.putExtra("catCode",catCode);
            intent.putExtra("tc",tc);
            intent.putExtra("resolution",resolution);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.d("Error goToContentSeeAll", e.toString());
        }
    }

    /**
     * Takes the same extras as the content listing but opens the series listing screen.
     */
    public static void goToSeriesSeeAllActivity(FragmentActivity activity, String catTitle, String catCode, int tc, int resolution) {
        try {
            mActivity = activity;
            Intent intent = new Intent(mActivity, SeriesSeeAllActivity.class);
            intent.putExtra("catTitle",catTitle);
            intent.putExtra("catCode",catCode);
            intent.putExtra("tc",tc);
            intent.putExtra("resolution",resolution);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.d("Error goToContentSeeAll", e.toString());
        }
    }

    /**
     * Starts no activity directly: it stores the content details in static fields and runs
     * ContentPlayCheck, whose handler picks the screen once login info is refreshed. resolution is
     * forwarded as an extra, and isFree is used only to decide gating.
     */
    public static void goToContentOverViewActivity(FragmentActivity activity, String id, String catCode, String imgSrc, String resolution, String isFree) {
        try {
            mActivity = activity;
            contentId = id;
            contentCatCode = catCode;
            contentImg = imgSrc;
            contentHd = resolution;
            contentIsFree = isFree;
            ContentPlayCheck();
        } catch (Exception e) {
            Log.d("TAG", "Error while went to content details page");
        }
    }

    /**
     * Adds a video to the user's favourites on a worker thread; the genre is kept for the wishlist
     * event logged on success.
     */
    public static void AddToMyList(Activity act, String id, String genre) {
        activity = act;
        videoId = id;
        videoGenre = genre;
        logger = AppEventsLogger.newLogger(activity);
        try {
            pd = new ProgressDialog(activity,0);
            pd.setMessage("Please Wait ...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
            new RequestThreadAdd().start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured RequestThreadAdd");
        }
    }

    /**
     * Gates premium series synchronously from the cached play status, without the login refresh
     * that is done for single content.
     */
    public static void goToSeriesOverViewActivity(FragmentActivity activity, String seriesId, String title, String cover, String epicount, String ct, String isFree) {
        mActivity = activity;
        // Example: play status 0 and isFree "0" show the toast and open subscription, while isFree
        // "1" opens the overview. contains matches any value holding a 0 digit, so "10" is gated
        // too.
        if (CheckUserInfo.getUserPlayStatus() == 0 && isFree.contains("0")){
            Toast.makeText(mActivity, "This is a premium content. You need to subscribe to view this.",Toast.LENGTH_LONG).show();
            Intent intent = new Intent(mActivity, SubscriptionActivity.class);
            mActivity.startActivity(intent);
        } else {
            Intent intent = new Intent(mActivity, SeriesOverviewActivity.class);
            intent.putExtra("seriesid",seriesId);
            intent.putExtra("title",title);
            intent.putExtra("cover",cover);
            intent.putExtra("epicount",epicount);
            intent.putExtra("ct",ct);
            mActivity.startActivity(intent);
        }
    }
    

    /**
     * Removes a video from favourites; unlike AddToMyList it sets no genre or logger, because its
     * handler logs no event.
     */
    public static void RemoveFromMyList(Activity act, String id) {
        activity = act;
        videoId = id;
        try {
            pd = new ProgressDialog(activity,0);
            pd.setMessage("Please Wait ...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
            new RequestThreadRemove().start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured RequestThreadRemove");
        }
    }

    /**
     * star must parse as a number, because the success handler converts it with Double.parseDouble
     * for the rated event.
     */
    public static void PostRating(Activity act, String star, String id, String genre) {
        activity = act;
        userRating = star;
        videoId = id;
        videoGenre = genre;
        logger = AppEventsLogger.newLogger(activity);
        try {
            pd = new ProgressDialog(activity,0);
            pd.setMessage("Please Wait ...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
            new RequestThreadPostRating().start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured PostRating");
        }
    }

    /**
     * Stores the target video and the comment text, then PostComment shows the dialog and starts
     * the upload.
     */
    public static void Comment(Activity act, String id, String feed) {
        activity = act;
        videoId = id;
        userFeed = feed;
        PostComment();
    }

    static void PostComment() {
        try {
            pd = new ProgressDialog(activity,0);
            pd.setMessage("Please Wait ...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
            new RequestThreadPostComment().start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured PostComment");
        }
    }

    /**
     * Shows a loading dialog on mActivity and starts the login refresh;
     * goToContentOverViewActivity must store the content fields first, because the handler reads
     * them.
     */
    static void ContentPlayCheck() {
        try {
            pd = new ProgressDialog(mActivity,0);
            pd.setMessage("Loading Please Wait ...");
            pd.setIndeterminate(false);
            pd.setCancelable(false);
            pd.show();
            new RequestThreadCPC().start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured PlayMsisdnCheck");
        }
    }

    // Refreshes the user's login info before deciding whether the content may be played
    static class RequestThreadCPC extends Thread {
        @Override
        public void run() {
            // Gives this worker thread a looper so that code run from getUserLoginInfo can create
            // looper-bound objects such as handlers without throwing; the loop itself is not
            // started.
            Looper.prepare();
            synchronized (this) {
                try {
                    CheckUserInfo.getUserLoginInfo(mActivity, CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserPinCode(), CheckUserInfo.getUserLoginType());
                } catch (Exception e) {
                    Log.d("TAG", "Error Occured RequestThreadPMC");
                }
            }
            // Posted even when the refresh threw, so the dialog is still dismissed and the
            // decision uses whatever status CheckUserInfo holds.
            cpc_handler.sendEmptyMessage(0);
        }
    }

    /**
     * Built with the no-argument constructor, so it delivers on the looper of the thread that
     * initialises this class; the dialogs and activity starts here need that to be the main
     * thread.
     */
    static Handler cpc_handler = new Handler() {
        public void handleMessage(Message msg) {

            try {
                if (pd.isShowing() && pd != null) {
                    pd.dismiss();
                }
                // The concurrency check wins over subscription gating: at status 1 only the dialog
                // appears and no screen opens. Otherwise play status 0 with a free flag containing
                // "0" goes to subscription, and every other case opens the overview with the
                // stored fields.
                if (CheckUserInfo.getConCurrentStatus() == 1) {
                    ConcurrentDialog();
                } else if (CheckUserInfo.getUserPlayStatus() == 0 && contentIsFree.contains("0")){
                    Toast.makeText(mActivity, "This is a premium content. You need to subscribe to view this.",Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(mActivity, SubscriptionActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, ContentOverviewActivity.class);
                    intent.putExtra("contentId",contentId);
                    intent.putExtra("ct",contentCatCode);
                    intent.putExtra("img_src",contentImg);
                    intent.putExtra("resolution",contentHd);
                    mActivity.startActivity(intent);
                }
            } catch (Exception e) {
                Log.d("Login Error", "Error while parsing login data");
            }
        }
    };

    /**
     * Shows a non-cancelable dialog with the concurrency text from CheckUserInfo; both buttons
     * only close it, so the user stays on the current screen.
     */
    static void ConcurrentDialog() {
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
        alertDialogBuilder.setTitle("Dear User");
        alertDialogBuilder
                .setMessage(CheckUserInfo.getConCurrentText())
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Opens the system chooser to share a fixed store link as plain text through mActivity, which
     * a navigation call must already have set.
     */
    static void GoToShare() {
        try {
            @SuppressWarnings("static-access")
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "https://play.google.com/store/apps/details?id=com.ebs.banglaflix";
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            mActivity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Log.d("Error GoToShare", e.toString());
        }
    }

    /**
     * Calls the add endpoint with the stored video id and the cached MSISDN, then always notifies
     * add_handler; an exception leaves result null, which the handler treats as failure.
     */
    static class RequestThreadAdd extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    result = ServerUtilities.registerToAddMyList(activity, videoId, CheckUserInfo.getUserMsisdn());
                } catch (Exception e) {
                    result = null;
                    Log.d("TAG", "Error Occured RequestThreadAdd");
                }
            }

            add_handler.sendEmptyMessage(0);
        }
    }

    /**
     * Same flow as RequestThreadAdd, but for the remove endpoint, and it notifies remove_handler.
     */
    static class RequestThreadRemove extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    result = ServerUtilities.registerRemoveFromMyList(activity, videoId, CheckUserInfo.getUserMsisdn());
                } catch (Exception e) {
                    result = null;
                    Log.d("TAG", "Error Occured RequestThreadRemove");
                }
            }

            remove_handler.sendEmptyMessage(0);
        }
    }

    /**
     * Success means the reply contains "success" anywhere; only then is the wishlist event logged,
     * with the genre as content type, BDT as currency and a price of 0.0. The dialog is dismissed
     * only while the activity is not destroyed.
     */
    static Handler add_handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!activity.isDestroyed()) pd.dismiss();
            if (result != null && result.contains("success")) {
                logAddedToWishlistEvent("", videoId, videoGenre, "BDT", 0.0);
                Toast.makeText(activity, "Added to Favourite", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Uses the same success test as add_handler but logs no event on removal.
     */
    static Handler remove_handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!activity.isDestroyed()) pd.dismiss();
            if (result != null && result.contains("success")) {
                Toast.makeText(activity, "Removed from Favourite", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };

    /**
     * Also sends the device id from CheckUserInfo along with the rating.
     */
    static class RequestThreadPostRating extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    result = ServerUtilities.postRating(activity, videoId, CheckUserInfo.getUserMsisdn(), userRating, CheckUserInfo.deviceId);
                } catch (Exception e) {
                    result = null;
                    Log.d("TAG", "Error Occured RequestThreadPostRating");
                }
            }
            rating_handler.sendEmptyMessage(0);
        }
    }

    /**
     * The try means a rating that does not parse only logs an error, after the dialog is
     * dismissed. Example: rating "4" logs a rated event of 4.0 against a maximum of 5 and shows
     * "Thanks for your 4 Rating".
     */
    static Handler rating_handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!activity.isDestroyed()) pd.dismiss();
            try {
                if (result != null && result.contains("success")) {
                    logRatedEvent(videoGenre, "", videoId, 5, Double.parseDouble(userRating));
                    Toast.makeText(activity, "Thanks for your " + userRating + " Rating", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                Log.d("TAG", "Error Occured rating_handler");
            }
        }
    };

    /**
     * Uploads the comment text for the stored video id and notifies comment_handler whether or not
     * the call threw.
     */
    static class RequestThreadPostComment extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    result = ServerUtilities.postComment(activity, videoId, CheckUserInfo.getUserMsisdn(), userFeed);
                } catch (Exception e) {
                    result = null;
                    Log.d("TAG", "Error Occured RequestThreadPostComment");
                }
            }
            comment_handler.sendEmptyMessage(0);
        }
    }

    /**
     * Uses the same "success" substring test as the other handlers to choose between the sent
     * toast and the retry toast.
     */
    static Handler comment_handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!activity.isDestroyed()) pd.dismiss();
            if (result != null && result.contains("success")) {
                Toast.makeText(activity, "Send Successfully", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "Something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };


    /**
     * Logs a rated event whose value is the rating itself; the maximum rating goes into the params
     * bundle.
     */
    static void logRatedEvent(String contentType, String contentData,
                              String contentId, int maxRating, double ratingValue) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT,
                contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,
                contentId);
        params.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE,
                maxRating);
        logger.logEvent(AppEventsConstants.EVENT_NAME_RATED,
                ratingValue, params);
    }

    /**
     * Builds a viewed-content event carrying currency and description, and logs price as the event
     * value.
     */
    static void logViewedContentEvent(String contentType, String contentData,
                                      String contentId, String currency, double price,
                                      String description) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT,
                contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,
                contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,
                currency);
        params.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION,
                description);
        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,
                price, params);
    }

    /**
     * Logs an added-to-wishlist event with price as the event value; add_handler passes the genre
     * as the content type.
     */
    static void logAddedToWishlistEvent(String contentData, String contentId,
                                        String contentType, String currency, double price) {
        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT,
                contentData);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,
                contentId);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,
                contentType);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,
                currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,
                price, params);
    }

}

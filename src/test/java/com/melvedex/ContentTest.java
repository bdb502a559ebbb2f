/*
 * Robolectric tests of the content flows, each run logged in against the stub server. They cover
 * the see-all pages and their paging, the content and series pages with their players, favourites,
 * comments, ratings, sharing, and the posting of play time. Pages are reached the way a user would
 * reach them: by tapping rows of the home page that Start.homePage fills, then replaying the
 * started intent into the next activity. Results are checked against what the player plays, what
 * the views show, and the requests the stub recorded.
 */
package com.melvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.melvedex.activity.ContentOverviewActivity;
import com.melvedex.activity.ContentSeeAllActivity;
import com.melvedex.activity.MainActivity;
import com.melvedex.activity.MyListActivity;
import com.melvedex.activity.SeriesOverviewActivity;
import com.melvedex.activity.SeriesSeeAllActivity;
import com.melvedex.activity.SubscriptionActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.model.ActionClick;
import com.melvedex.stub.ApiServer;
import com.melvedex.stub.Start;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** See-all pages, the content and series pages, favourites, comments, rating and share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class ContentTest {

    private static final String USER = "01711000001";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Every test runs logged in, so pages that need a user can be opened directly.
        Host.login(USER, "1234");
    }

    /**
     * Robolectric's setup creates, starts and resumes the page before it is returned. A null
     * intent is allowed.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the item on the home page's row and opens the page it leads to. */
    private static Intent tapHome(int row, int item) throws Exception {
        // The home list is filled before the tap. The tapped item's click listener starts the next
        // page, whose intent is returned.
        MainActivity main = start(MainActivity.class, null);
        Start.homePage(main);
        RecyclerView home = main.findViewById(R.id.recycler_view_main);
        ((RecyclerView) home.getChildAt(row).findViewById(R.id.recycler_view_list)).getChildAt(item).performClick();
        return Host.next(main);
    }

    /**
     * The content page counts as loaded once its list shows two rows: the info row and one similar
     * row.
     */
    private static ContentOverviewActivity contentPage(Intent intent) throws Exception {
        ContentOverviewActivity page = start(ContentOverviewActivity.class, intent);
        RecyclerView rows = page.findViewById(R.id.cdRecycleView);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 2));
        return page;
    }

    /**
     * The address comes from the ExoPlayer's current media item, so tests compare the full URL
     * including the token.
     */
    private static String playing(Activity page) {
        Player player = ((StyledPlayerView) page.findViewById(R.id.andExoPlayerView)).getPlayer();
        return player.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    /**
     * Row 0 of the content list holds the title and the favourite, comment and share buttons.
     */
    private static View info(Activity page) {
        return ((RecyclerView) page.findViewById(R.id.cdRecycleView)).getChildAt(0);
    }

    /** Scrolls the see-all or favourites page, as a user would, until it shows that many rows. */
    private static void loaded(Activity page, int count) throws Exception {
        RecyclerView list = page.findViewById(R.id.recycleView);
        assertTrue(Host.idleUntil(() -> {
            // Each poll scrolls one pixel, which is what makes the pages fetch their next page.
            // The wait ends when the adapter count and the laid-out children both equal count, so
            // a leftover loading row keeps it waiting.
            list.scrollBy(0, 1);
            return list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count;
        }));
    }

    @Test
    public void contentSeeAllPagesTheCategoryOnScrollAndOpensAnItem() throws Exception {
        // Home row 1 is the movies section, and its More button starts the content see-all page.
        Intent intent = tapHomeMore(1);
        ContentSeeAllActivity page = start(ContentSeeAllActivity.class, intent);
        loaded(page, 6);
        assertEquals("Movies", page.getSupportActionBar().getTitle());
        // Six rows mean a second page was fetched on scroll. The request pins the section's
        // category, tc and resolution.
        assertTrue(server.requests.contains("flixlist_json_app.php catcode=mov&tc=4&page=2&resolution=1"));
        RecyclerView list = page.findViewById(R.id.recycleView);
        // The duration carries the leading space added for the clock icon.
        assertEquals(" 01:37:20", ((TextView) list.getChildAt(5).findViewById(R.id.tv_card_cp)).getText().toString());

        list.getChildAt(4).performClick();
        Intent content = Host.next(page);
        assertEquals(ContentOverviewActivity.class.getName(), content.getComponent().getClassName());
        // The fifth cell must open content m5 of category mov.
        assertEquals("m5", content.getStringExtra("contentId"));
        assertEquals("mov", content.getStringExtra("ct"));
        assertEquals("0", content.getStringExtra("resolution"));
    }

    /**
     * Works like tapHome, but taps the row's More button.
     */
    private static Intent tapHomeMore(int row) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        Start.homePage(main);
        ((RecyclerView) main.findViewById(R.id.recycler_view_main)).getChildAt(row).findViewById(R.id.btnMore).performClick();
        return Host.next(main);
    }

    @Test
    public void seriesSeeAllListsTheSeriesAndOpensOne() throws Exception {
        Intent intent = tapHomeMore(3);
        // a next page that can't be had takes its loading row away
        server.refuse.add("flixlist_json_app.php catcode=ser&tc=4&page=2");
        SeriesSeeAllActivity page = start(SeriesSeeAllActivity.class, intent);
        // Waiting for refuse to empty ties the count below to the refused second page.
        assertTrue(Host.idleUntil(() -> server.refuse.isEmpty()));
        // Only the first page's two series remain, with no loading row left after the failed
        // second page.
        loaded(page, 2);
        RecyclerView list = page.findViewById(R.id.recycleView);
        // Series cells show their episode count where contents show a duration.
        assertEquals(" Episodes - 3", ((TextView) list.getChildAt(1).findViewById(R.id.tv_card_cp)).getText().toString());
        list.getChildAt(0).performClick();
        Intent series = Host.next(page);
        assertEquals(SeriesOverviewActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("s1", series.getStringExtra("seriesid"));
    }

    @Test
    public void freeContentOpensItsPageWithSimilarRowsAndPlaysInFullWithTheToken() throws Exception {
        ContentOverviewActivity page = contentPage(tapHome(1, 0));
        assertEquals("River of Lanterns", ((TextView) info(page).findViewById(R.id.video_title)).getText().toString());
        // A free content plays its main media file, with the user's token appended as a query.
        assertEquals(ApiServer.BASE + "media/" + "m1.m3u8" + "?token=" + CheckUserInfo.getUserToken(), playing(page));

        View similar = ((RecyclerView) page.findViewById(R.id.cdRecycleView)).getChildAt(1);
        assertEquals("More Movies", ((TextView) similar.findViewById(R.id.itemTitle)).getText().toString());
        RecyclerView items = similar.findViewById(R.id.recycler_view_list);
        assertEquals(5, items.getChildCount());
        assertEquals("The Tea Garden", ((TextView) items.getChildAt(0).findViewById(R.id.tv_card_title)).getText().toString());

        // a similar item reloads the page in place; a premium one plays its preview for an unsubscribed user
        items.getChildAt(0).performClick();
        // Both the static videoId and the player's item must change before the preview address is
        // compared.
        assertTrue(Host.idleUntil(() -> "m2".equals(ContentOverviewActivity.videoId) && playing(page).contains("m2")));
        assertEquals(ApiServer.BASE + "media/" + "m2-preview.m3u8" + "?token=" + CheckUserInfo.getUserToken(), playing(page));

        // the play time is counted once a second, however many contents the page has played
        ShadowLog.clear();
        // Only the entries logged during these ten seconds are counted, because the log was
        // cleared just before.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(10, ShadowLog.getLogsForTag("playTime").size());
    }

    @Test
    public void aSimilarTapAfterFiveSecondsPlayedSavesThePlayTimeBeforeReloading() throws Exception {
        ContentOverviewActivity page = contentPage(tapHome(1, 0));
        // Six seconds is past the five-second threshold in the test's name, so the reload must
        // post the first content's time.
        setPlayTime(6);
        View similar = ((RecyclerView) page.findViewById(R.id.cdRecycleView)).getChildAt(1);
        ((RecyclerView) similar.findViewById(R.id.recycler_view_list)).getChildAt(1).performClick();
        assertTrue(Host.idleUntil(() -> "m3".equals(ContentOverviewActivity.videoId) && playing(page).contains("m3")));
        // The posted request names m1, the content being left rather than m3, and carries the six
        // seconds set through reflection.
        assertTrue(server.requests.stream().anyMatch(request -> request.startsWith(
                "flix_postplaytime.php msisdn=" + USER + "&contentid=m1&position=0&playtime=6&playtype=play")));
    }

    /** The page's seconds played and not yet posted. */
    private static java.lang.reflect.Field playTimeField() throws NoSuchFieldException {
        // playTime is a private static field, hence the null receiver when it is read and written.
        java.lang.reflect.Field playTime = ContentOverviewActivity.class.getDeclaredField("playTime");
        playTime.setAccessible(true);
        return playTime;
    }

    private static void setPlayTime(int seconds) throws Exception {
        playTimeField().setInt(null, seconds);
    }

    private static int playTime() {
        try {
            return playTimeField().getInt(null);
        } catch (ReflectiveOperationException e) {
            // Rethrown as an AssertionError so the method throws no checked exception and can be
            // called from a lambda.
            throw new AssertionError(e);
        }
    }

    /** The page's back arrow leaves it at once; once gone, its player is let go. */
    private static void leave(ActivityController<? extends Activity> controller) throws Exception {
        Activity page = controller.get();
        page.findViewById(R.id.backBtnIv).performClick();
        assertTrue(page.isFinishing());
        ExoPlayer player = (ExoPlayer) ((StyledPlayerView) page.findViewById(R.id.andExoPlayerView)).getPlayer();
        // The playback thread is still alive before destroy, which ties the release to destroy
        // rather than to the back press.
        assertTrue(player.getPlaybackLooper().getThread().isAlive());
        // Walks the finished page through pause, stop and destroy, as happens after finish.
        controller.pause().stop().destroy();
        assertTrue(Host.idleUntil(() -> !player.getPlaybackLooper().getThread().isAlive()));
    }

    @Test
    public void premiumContentSendsAnUnsubscribedUserToTheSubscriptionPage() throws Exception {
        Intent intent = tapHome(1, 1);
        // An unsubscribed user's tap on premium item 1 goes to the subscription page, with a
        // toast, instead of the content.
        assertEquals(SubscriptionActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("This is a premium content. You need to subscribe to view this.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLoginInUseOnAnotherDeviceShowsTheConcurrencyDialog() throws Exception {
        // With the user marked as logged in elsewhere, tapping a content shows an alert and starts
        // no page.
        server.loginElsewhere(USER);
        MainActivity main = start(MainActivity.class, null);
        Start.homePage(main);
        RecyclerView home = main.findViewById(R.id.recycler_view_main);
        ((RecyclerView) home.getChildAt(1).findViewById(R.id.recycler_view_list)).getChildAt(0).performClick();
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        // A null next activity means the tap stopped at the dialog.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void seriesPageListsItsEpisodesAndPlaysTheOneTapped() throws Exception {
        // a row that gives the series' count as 1 (its seasons): the page still counts the episodes it lists
        Intent intent = tapHome(3, 0).putExtra("epicount", "1");
        ActivityController<SeriesOverviewActivity> controller = Robolectric.buildActivity(SeriesOverviewActivity.class, intent).setup();
        SeriesOverviewActivity page = controller.get();
        RecyclerView rows = page.findViewById(R.id.cdRecycleView);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 2));
        assertEquals("2 Episodes", ((TextView) rows.getChildAt(0).findViewById(R.id.video_seasons)).getText().toString());
        RecyclerView episodes = rows.getChildAt(1).findViewById(R.id.recycler_view_list);
        assertEquals("Harbour Lights: The Storm", ((TextView) episodes.getChildAt(1).findViewById(R.id.tv_card_title)).getText().toString());
        // The first episode plays on open, and tapping the second switches the player on the same
        // page.
        assertEquals(ApiServer.BASE + "media/" + "s1e1.m3u8" + "?token=" + CheckUserInfo.getUserToken(), playing(page));
        episodes.getChildAt(1).performClick();
        assertEquals(ApiServer.BASE + "media/" + "s1e2.m3u8" + "?token=" + CheckUserInfo.getUserToken(), playing(page));
        // Leaving through the back arrow also checks that the player is released once the page is
        // destroyed.
        leave(controller);
    }

    @Test
    public void theHeartAddsToAndRemovesFromFavouritesWhichMyFavouritesLists() throws Exception {
        ContentOverviewActivity page = contentPage(tapHome(1, 0));
        info(page).findViewById(R.id.ib_favourite).performClick();
        assertTrue(Host.idleUntil(() -> "Added to Favourite".equals(ShadowToast.getTextOfLatestToast())));
        // After adding, the page's list button offers removal.
        assertEquals("Remove from Favourite", ((Button) info(page).findViewById(R.id.btn_add_to_mylist)).getText().toString());

        MyListActivity favourites = start(MyListActivity.class, null);
        // My Favourites then lists the one content that was added.
        loaded(favourites, 1);
        RecyclerView list = favourites.findViewById(R.id.recycleView);
        assertEquals("River of Lanterns", ((TextView) list.getChildAt(0).findViewById(R.id.tv_card_title)).getText().toString());

        ContentOverviewActivity again = contentPage(tapHome(1, 0));
        // Reopened, the page marks the content as listed (videoMyList 1), so the next heart tap
        // removes it.
        assertEquals(1, ContentOverviewActivity.videoMyList);
        info(again).findViewById(R.id.ib_favourite).performClick();
        assertTrue(Host.idleUntil(() -> "Removed from Favourite".equals(ShadowToast.getTextOfLatestToast())));
        // The emptied list must show zero rows and no loading row.
        loaded(start(MyListActivity.class, null), 0);
    }

    @Test
    public void myFavouritesPagesOnScroll() throws Exception {
        for (String id : new String[]{"m1", "m3", "m5", "d1", "d3", "d4"}) {
            // Six favourites are added directly through ServerUtilities. That is enough for the
            // page to fetch a second page, whose request the stub records.
            ServerUtilities.registerToAddMyList(Host.context(), id, USER);
        }
        loaded(start(MyListActivity.class, null), 6);
        assertTrue(server.requests.contains("flix_mylist.php msisdn=" + USER + "&page=2"));

        // a next page that can't be had takes its loading row away
        server.refuse.add("flix_mylist.php msisdn=" + USER + "&page=2");
        MyListActivity again = start(MyListActivity.class, null);
        assertTrue(Host.idleUntil(() -> server.refuse.isEmpty()));
        loaded(again, 4);
    }

    @Test
    public void aCommentIsPostedAndAnEmptyOneRefused() throws Exception {
        ContentOverviewActivity page = contentPage(tapHome(1, 0));
        // A comment of only spaces counts as empty.
        comment(page, "   ");
        assertEquals("Please type something to send!", ShadowToast.getTextOfLatestToast());
        // A refused post must show the retry toast, and then the same text goes through.
        server.refuse.add("flix_postcomment.php");
        comment(page, "Lovely river scenes");
        assertTrue(Host.idleUntil(() -> "Something went wrong. Please try again.".equals(ShadowToast.getTextOfLatestToast())));
        comment(page, "Lovely river scenes");
        assertTrue(Host.idleUntil(() -> "Send Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The stub keeps each comment as number/content and text, so a single entry proves only
        // one post succeeded.
        assertEquals("[" + USER + "/m1: Lovely river scenes]", server.comments.toString());
    }

    /**
     * The comment button opens an alert with a text field, and its OK button sends whatever was
     * typed.
     */
    private static void comment(Activity page, String text) {
        info(page).findViewById(R.id.ib_comment).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_userClaim)).setText(text);
        dialog.findViewById(R.id.buttonOk).performClick();
    }

    @Test
    public void aRatingIsPostedAndShownOnTheContentPage() throws Exception {
        ContentOverviewActivity page = contentPage(tapHome(1, 0));
        // The rating is posted directly through ActionClick, not through the page's views.
        ActionClick.PostRating(page, "4", "m1", "Drama");
        assertTrue(Host.idleUntil(() -> "Thanks for your 4 Rating".equals(ShadowToast.getTextOfLatestToast())));
        // The page is reopened so that the rating it shows, 4.0, comes from a fresh load.
        contentPage(tapHome(1, 0));
        assertEquals("4.0", ContentOverviewActivity.videoRating);
    }

    /** Taps the page's share button; the link of the Facebook feed dialog it starts. */
    private static String shared(Activity page) throws Exception {
        info(page).findViewById(R.id.ib_share).performClick();
        Intent dialog = Host.next(page);
        // Sharing starts the Facebook SDK's activity, with the feed action and the link inside its
        // method-args bundle.
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
        Bundle args = dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", args.getString("action"));
        return args.getBundle("params").getString("link");
    }

    @Test
    public void shareOnTheContentAndSeriesPagesStartsFacebooksFeedDialogWithTheirLink() throws Exception {
        // Contents and series share links under share/ followed by their own ids.
        assertEquals(ApiServer.BASE + "share/m1", shared(contentPage(tapHome(1, 0))));
        SeriesOverviewActivity series = start(SeriesOverviewActivity.class, tapHome(3, 0));
        // The series page counts as loaded at two rows, like the content page.
        assertTrue(Host.idleUntil(() -> ((RecyclerView) series.findViewById(R.id.cdRecycleView)).getChildCount() == 2));
        assertEquals(ApiServer.BASE + "share/s1", shared(series));
    }

    @Test
    public void theEndOfPlaybackPostsThePlayTimeOnceAndBackLeavesThePage() throws Exception {
        ActivityController<ContentOverviewActivity> controller = Robolectric.buildActivity(ContentOverviewActivity.class, tapHome(1, 0)).setup();
        ContentOverviewActivity page = controller.get();
        assertTrue(Host.idleUntil(() -> ((RecyclerView) page.findViewById(R.id.cdRecycleView)).getChildCount() == 2));
        // Seven unposted seconds are set, then the end of playback is fed straight to the page's
        // Player listener callback.
        setPlayTime(7);
        page.onPlaybackStateChanged(Player.STATE_ENDED);
        assertTrue(Host.idleUntil(() -> server.requests.contains(
                "flix_postplaytime.php msisdn=" + USER + "&contentid=m1&position=0&playtime=7&playtype=play")));
        // the posted seconds are not posted again when the user leaves
        assertTrue(Host.idleUntil(() -> playTime() == 0));
        leave(controller);
        // Counting every play-time request, not just this content's, rules out any second post.
        assertEquals(1, server.requests.stream().filter(request -> request.startsWith("flix_postplaytime.php")).count());
    }
}

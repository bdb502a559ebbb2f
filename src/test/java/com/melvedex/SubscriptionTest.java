package com.melvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.goodiebag.pinview.Pinview;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.melvedex.activity.BkashPaymentActivity;
import com.melvedex.activity.ContentOverviewActivity;
import com.melvedex.activity.MainActivity;
import com.melvedex.activity.SubscriptionActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.fragment.CouponDialogFragment;
import com.melvedex.fragment.PaymentDialogFragment;
import com.melvedex.model.ActionClick;
import com.melvedex.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The packs, the payment choice (bKash or a scratch-card coupon), and what a coupon changes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class SubscriptionTest {

    private static final String USER = "01711000001";
    private ApiServer server;
    private SubscriptionActivity page;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        Host.login(USER, "1234");
        page = Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
        ListView packs = page.findViewById(R.id.lv_packs);
        assertTrue(Host.idleUntil(() -> packs.getChildCount() == 2));
    }

    /** Chooses the pack, then the payment (1 bKash, 2 scratch card) in the payment dialog. */
    private View choose(int pack, int payment) throws Exception {
        ListView packs = page.findViewById(R.id.lv_packs);
        packs.performItemClick(packs.getChildAt(pack), pack, pack);
        View sheet = dialog(PaymentDialogFragment.TAG);
        sheet.findViewById(payment == 1 ? R.id.radioBtn : R.id.radioBtn2).performClick();
        sheet.findViewById(R.id.button2).performClick();
        return payment == 1 ? null : dialog(CouponDialogFragment.TAG);
    }

    private View dialog(String tag) throws Exception {
        assertTrue(Host.idleUntil(() -> {
            Fragment fragment = page.getSupportFragmentManager().findFragmentByTag(tag);
            return fragment != null && fragment.getView() != null;
        }));
        return page.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private void redeem(View sheet, String code) throws Exception {
        ShadowToast.reset();
        ((Pinview) sheet.findViewById(R.id.squareField)).setText(code);
        sheet.findViewById(R.id.button2).performClick();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
    }

    @Test
    public void theContentPagesSubscribeTextOpensThePacksOnceHomeResumes() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ContentOverviewActivity content = Robolectric.buildActivity(ContentOverviewActivity.class,
                new Intent().putExtra("contentId", "m2").putExtra("ct", "mov").putExtra("resolution", "1")).setup().get();
        RecyclerView rows = content.findViewById(R.id.cdRecycleView);
        assertTrue(Host.idleUntil(() -> rows.getChildCount() == 2));
        rows.getChildAt(0).findViewById(R.id.video_sub).performClick();
        assertTrue(content.isFinishing());
        main.pause().resume();
        assertEquals(SubscriptionActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bkashOpensThePaymentPageOfTheChosenPack() throws Exception {
        assertEquals("Weekly", ((TextView) ((ListView) page.findViewById(R.id.lv_packs)).getChildAt(0)
                .findViewById(android.R.id.text1)).getText().toString());
        choose(1, 1);
        Intent intent = Host.next(page);
        assertEquals(BkashPaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("MONTH30", intent.getStringExtra("pack"));

        BkashPaymentActivity bkash = Robolectric.buildActivity(BkashPaymentActivity.class, intent).setup().get();
        assertEquals(ApiServer.BASE + "bkash?msisdn=" + USER + "&pack=MONTH30",
                shadowOf((WebView) bkash.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(0, CheckUserInfo.getUserPlayStatus());
    }

    @Test
    public void aShortOrUnknownCouponIsRefusedAndTheUserStaysUnsubscribed() throws Exception {
        View sheet = choose(0, 2);
        assertEquals("Enter Weekly redeem coupon", ((TextView) sheet.findViewById(R.id.paymetTV)).getText().toString());
        redeem(sheet, "ABC123");
        assertEquals("Please enter a valid coupon code", ShadowToast.getTextOfLatestToast());
        redeem(sheet, "ABCD1234");
        assertEquals("Invalid coupon code", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests.contains("flix_sub_instant_coupon.php msisdn=" + USER + "&couponcode=ABCD-1234&packcode=WEEK7"));
        assertEquals(0, CheckUserInfo.getUserPlayStatus());
    }

    @Test
    public void aCouponThatTheTestAddedSubscribesTheUserAndThePremiumContentPlaysInFull() throws Exception {
        server.addCoupon("ABCD-1234", "WEEK7");
        redeem(choose(0, 2), "ABCD1234");
        assertEquals("You are subscribed to the Weekly pack", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.idleUntil(() -> page.isFinishing()));
        assertEquals(1, CheckUserInfo.getUserPlayStatus());

        ActionClick.goToContentOverViewActivity(page, "m2", "mov", "", "1", "0");
        ContentOverviewActivity content = Robolectric.buildActivity(ContentOverviewActivity.class, Host.next(page)).setup().get();
        StyledPlayerView player = content.findViewById(R.id.andExoPlayerView);
        assertTrue(Host.idleUntil(() -> player.getPlayer().getCurrentMediaItem() != null));
        assertEquals(ApiServer.BASE + "media/m2.m3u8?token=" + CheckUserInfo.getUserToken(),
                player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString());
    }
}

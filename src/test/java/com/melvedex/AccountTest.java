/*
 * Robolectric tests of the account screens, driven through their views. They cover login with
 * valid, wrong and invalid input, and logout for number, Facebook and Google users. They also
 * cover the login gate on the profile rows, sending feedback, an info page, and the rate-app
 * fallback dialog. Each test takes the stub ApiServer from Host.server() and compares its recorded
 * requests and feedback with what the pages should send. The pages post from worker threads, so
 * results are awaited with Host.idleUntil on a toast, dialog or view rather than read at once.
 */
package com.melvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvedex.activity.FeedBackActivity;
import com.melvedex.activity.InfoActivity;
import com.melvedex.activity.LoginActivity;
import com.melvedex.activity.MainActivity;
import com.melvedex.activity.MyListActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.fragment.HomeFragment;
import com.melvedex.stub.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, logout, feedback, the info pages and rating the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class AccountTest {

    private static final String USER = "01711000001";
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
    }

    /**
     * Fills in and submits the login page, then waits for a toast, since each tested outcome of
     * Login ends with one.
     */
    private static LoginActivity login(String msisdn, String pin) throws Exception {
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_msisdn)).setText(msisdn);
        ((EditText) page.findViewById(R.id.et_pin)).setText(pin);
        page.findViewById(R.id.btn_login).performClick();
        Host.idleUntil(() -> ShadowToast.getLatestToast() != null);
        return page;
    }

    @Test
    public void loginWithNumberAndPinKeepsTheUserAndReturnsToAHomeThatReloads() throws Exception {
        // A number with the 88 prefix is accepted and stored exactly as typed.
        LoginActivity page = login("88" + USER, "1234");
        assertEquals("Login Successful", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        assertTrue(HomeFragment.signback);
        assertEquals("88" + USER, CheckUserInfo.getUserMsisdn());
        // Besides the number, the login stores a token and a play status, pinned here as 36
        // characters and 0.
        assertEquals(36, CheckUserInfo.getUserToken().length());
        assertEquals(0, CheckUserInfo.getUserPlayStatus());
    }

    @Test
    public void aWrongPinOrAnInvalidNumberIsRefusedAndTheLoginPageStays() throws Exception {
        // The server answers a rejected PIN with neither success nor null. The page reports that
        // as a wrong number or PIN, and the stored number stays empty.
        LoginActivity page = login(USER, "9999");
        assertEquals("Wrong mobile number or PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        assertEquals("", CheckUserInfo.getUserMsisdn());

        // This request count must still hold after the loop, which proves that invalid numbers are
        // stopped before any request is sent.
        int asked = server.requests.size();
        // Clears the wrong-PIN toast so that the next waits can only end on a toast from these
        // tries.
        ShadowToast.reset();
        // Each number fails the check: an empty one, one a digit short, one with other leading
        // digits, and a plus-prefixed form. The number doubles as the assertion message, so a
        // failure names its input.
        for (String number : new String[]{"", "0171100000", "02711000001", "+8801711000001"}) {
            page = login(number, "1234");
            assertEquals(number, "Please enter a valid mobile number", ShadowToast.getTextOfLatestToast());
            assertFalse(page.isFinishing());
        }
        assertEquals(asked, server.requests.size());
    }

    /**
     * Opens the main page on the profile tab and waits until its drawer list exists.
     */
    private static MainActivity profile() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_profile);
        Host.idleUntil(() -> main.findViewById(R.id.left_drawer) != null);
        return main;
    }

    /**
     * Calls the list's item-click listener as a tap on that row would, using the position also as
     * the id.
     */
    private static void tapRow(Activity activity, int list, int position) {
        ListView view = activity.findViewById(list);
        view.performItemClick(view.getChildAt(position), position, position);
    }

    @Test
    public void logOutSendsTheDeviceAndClearsTheUser() throws Exception {
        Host.login(USER, "1234");
        MainActivity main = profile();
        // A logged-in profile shows the stored number and offers Log Out instead of Login Now.
        assertEquals(USER, ((TextView) main.findViewById(R.id.txt_user_number_drawer)).getText().toString());
        TextView signInOut = main.findViewById(R.id.tv_signInUp);
        assertEquals("Log Out", signInOut.getText().toString());

        signInOut.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Host.idleUntil(() -> "You have been logged out".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("", CheckUserInfo.getUserMsisdn());
        assertTrue(main.isFinishing());
        String logout = server.requests.get(server.requests.size() - 1);
        // The logout request starts with the number, the PIN and the device id. It ends with sdk,
        // version code, an empty pinless and the logout action. The device fields in between are
        // not compared.
        assertTrue(logout, logout.startsWith("flix_makemylogout.php msisdn=" + USER + "&pin=1234&deviceid=" + CheckUserInfo.deviceId));
        assertTrue(logout, logout.endsWith("&sdk=35&versioncode=1&pinless=&action=logout"));
    }

    @Test
    public void facebookAndGoogleUsersAreLoggedOutThroughTheirSdks() throws Exception {
        // These users are written straight into the user_info preferences with no PIN. Their
        // logout ends on a different toast and clears the login type.
        for (String type : new String[]{"facebook", "google"}) {
            Host.context().getSharedPreferences("user_info", 0).edit()
                    .putString("msisdn", "someone-" + type).putString("logintype", type).commit();
            MainActivity main = profile();
            main.findViewById(R.id.tv_signInUp).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(type, Host.idleUntil(() -> "Logout Successfully".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals("", CheckUserInfo.getUserLoginType());
            assertTrue(main.isFinishing());
            // Reset so that the next type's wait can't end on this type's toast.
            ShadowToast.reset();
        }
    }

    @Test
    public void myFavouritesAndFeedbackNeedALogin() throws Exception {
        MainActivity main = profile();
        // With no user, the profile offers Login Now. The first two rows, favourites and feedback,
        // each show a toast and start the login page.
        assertEquals("Login Now", ((TextView) main.findViewById(R.id.tv_signInUp)).getText().toString());
        tapRow(main, R.id.left_drawer, 0);
        assertEquals("Please login to get your favourite list", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow(main, R.id.left_drawer, 1);
        assertEquals("Please login to send your feedback", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Once a user is logged in, the same rows start their own pages instead.
        Host.login(USER, "1234");
        tapRow(main, R.id.left_drawer, 0);
        assertEquals(MyListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow(main, R.id.left_drawer, 1);
        assertEquals(FeedBackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackIsSentWithTheUsersNumberAndAnEmptyOneRefused() throws Exception {
        Host.login(USER, "1234");
        FeedBackActivity page = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // An empty text is refused at once, without starting the request thread.
        page.findViewById(R.id.btn_send).performClick();
        assertEquals("Please type something to send!", ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.et_feedback)).setText("More dramas please");
        page.findViewById(R.id.btn_send).performClick();
        assertTrue(Host.idleUntil(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(page.isFinishing());
        // The stub records feedback as number and text, so this checks that the post used the
        // stored user's number.
        assertEquals("[" + USER + ": More dramas please]", server.feedback.toString());
    }

    @Test
    public void anInfoRowOpensItsPageWithTheServersText() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_info);
        // Row 1 of the info list is the privacy policy, and its intent carries the title that the
        // info page shows.
        Host.idleUntil(() -> main.findViewById(R.id.list) != null);
        tapRow(main, R.id.list, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Privacy Policy", intent.getStringExtra("Title"));

        // The captured intent is replayed into the info page. Its body text arrives from a server
        // request, so it is awaited.
        InfoActivity page = Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
        TextView text = page.findViewById(R.id.tv_info_text);
        assertTrue(Host.idleUntil(() -> text.getText().length() > 0));
        assertEquals("Privacy Policy", ((TextView) page.findViewById(R.id.tv_info_title)).getText().toString());
        assertEquals("Melvedex keeps your mobile number, favourites and watch positions to run the service.", text.getText().toString());
    }

    @Test
    public void rateThisAppFallsBackToTheDialogWhoseRateNowOpensTheStorePage() throws Exception {
        // Making the in-app review service unbindable sends the rate row to the app's own dialog.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        MainActivity main = profile();
        tapRow(main, R.id.left_drawer, 2);
        assertTrue(Host.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Rate Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("No, Thanks", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Rate Now must start a view intent for the app's store page.
        Intent store = Host.next(main);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melvedex", store.getDataString());
    }
}

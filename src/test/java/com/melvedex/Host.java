package com.melvedex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melvedex.activity.MainActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.fragment.HomeFragment;
import com.melvedex.stub.ApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** What every test starts from: the stub server as its data file has it, and no user logged in. */
public final class Host {

    public static ApiServer server() throws Exception {
        HomeFragment.allDataSet.clear();
        HomeFragment.signback = false;
        MainActivity.openDR = false;
        CheckUserInfo.init(context());
        return ApiServer.start();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, frames and delayed tasks included, until the condition holds (200 rounds); whether it held. */
    public static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Runs the main looper until the activity has started another (it must); that intent. */
    public static Intent next(Activity activity) throws InterruptedException {
        assertTrue(idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void login(String msisdn, String pin) {
        CheckUserInfo.getUserLoginInfo(context(), msisdn, pin, "msisdn");
    }
}

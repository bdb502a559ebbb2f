/*
 * The host's part of the start command (README): starts the stub API server, launches the app's launcher activity
 * under Robolectric pointed at it, waits until the home page has loaded and prints what the screen shows.
 */
package com.melvedex.stub;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedex.R;
import com.melvedex.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(homePage(activity));
    }

    /** Runs the main looper until the home page has its sections (10 s at most), then says what it shows. */
    public static String homePage(MainActivity activity) throws Exception {
        RecyclerView home = activity.findViewById(R.id.recycler_view_main);
        for (int i = 0; i < 200 && home.getChildCount() == 0; i++) {
            Thread.sleep(50);
            // Robolectric runs posted main-looper work only when idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        StringBuilder out = new StringBuilder("Promo: " + activity.findViewById(R.id.campaignImage).getContentDescription() + "\n");
        for (int i = 0; i < home.getChildCount(); i++) {
            View row = home.getChildAt(i);
            out.append(((TextView) row.findViewById(R.id.itemTitle)).getText()).append(":");
            ViewGroup items = row.findViewById(R.id.recycler_view_list);
            for (int j = 0; j < items.getChildCount(); j++) {
                out.append(j == 0 ? " " : " | ").append(((TextView) items.getChildAt(j).findViewById(R.id.tv_card_title)).getText());
            }
            out.append("\n");
        }
        return out.toString();
    }
}

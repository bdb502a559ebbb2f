package com.melvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedex.activity.ContentSeeAllActivity;
import com.melvedex.activity.MainActivity;
import com.melvedex.activity.SeriesSeeAllActivity;
import com.melvedex.activity.SubscriptionActivity;
import com.melvedex.stub.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1400dp-h2400dp")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
    }

    @Test
    public void launcherShowsTheHomeSectionsAndThePromoFromTheServer() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Promo: The Tea Garden\n"
                + "Featured: The Tea Garden | Second Floor\n"
                + "Movies: River of Lanterns | The Tea Garden | Monsoon Letters | Night Bus to Sylhet\n"
                + "Dramas: Second Floor | The Last Tram | Paper Boats | Old Market Road\n"
                + "Series: Harbour Lights | The Courier\n", Start.homePage(activity));

        // the promo opens its content, premium here: an unsubscribed user is sent to the packs
        activity.findViewById(R.id.campaignImage).performClick();
        assertEquals(SubscriptionActivity.class.getName(), Host.next(activity).getComponent().getClassName());
    }

    @Test
    public void moreOpensTheSeeAllPageOfContentsOrSeriesAndBannersHaveNone() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Start.homePage(activity);
        RecyclerView home = activity.findViewById(R.id.recycler_view_main);
        assertEquals(View.GONE, home.getChildAt(0).findViewById(R.id.btnMore).getVisibility());

        home.getChildAt(1).findViewById(R.id.btnMore).performClick();
        Intent movies = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentSeeAllActivity.class.getName(), movies.getComponent().getClassName());
        assertEquals("Movies", movies.getStringExtra("catTitle"));
        assertEquals("mov", movies.getStringExtra("catCode"));
        assertEquals(4, movies.getIntExtra("tc", 0));
        assertEquals(1, movies.getIntExtra("resolution", 0));

        home.getChildAt(3).findViewById(R.id.btnMore).performClick();
        Intent series = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeriesSeeAllActivity.class.getName(), series.getComponent().getClassName());
        assertEquals("ser", series.getStringExtra("catCode"));
    }
}

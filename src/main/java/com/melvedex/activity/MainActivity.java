/*
 * Hosts the home, info and profile pages under a bottom navigation bar. Each selection swaps a
 * newly created fragment into the container. The promo image above them shows only on the home
 * page, and only once a promo has been set. A static reference to the latest instance lets other
 * code reach it. On each resume, the subscription page opens if openDR was set.
 */
package com.melvedex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melvedex.R;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.fragment.HomeFragment;
import com.melvedex.fragment.InfoFragment;
import com.melvedex.fragment.ProfileFragment;
import com.melvedex.model.ActionClick;
import com.melvedex.model.PromoDataModel;
import com.squareup.picasso.Picasso;

/**
 * The launcher: the home, info and profile pages under a bottom navigation, and the promo image
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set in onCreate to the newest instance; getInstance returns null until one has been created.
     */
    private static MainActivity instance;
    // set by the content page's subscribe text: the subscription page opens when this activity resumes
    public static boolean openDR = false;
    private ImageView campaignImage;
    private PromoDataModel promo;

    public static MainActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // Opens the stored user preferences and makes sure a device id exists before any page is
        // shown.
        CheckUserInfo.init(this);
        campaignImage = findViewById(R.id.campaignImage);
        BottomNavigationView navigation = findViewById(R.id.bottom_navigation);
        navigation.setOnItemSelectedListener(item -> {
            showPage(item.getItemId());
            return true;
        });
        // On a restore the fragment manager brings back the page that was showing, so only a fresh
        // start adds the home page.
        if (savedInstanceState == null) {
            showPage(R.id.nav_home);
        }
    }

    private void showPage(int itemId) {
        Fragment fragment;
        String tag;
        if (itemId == R.id.nav_info) {
            fragment = new InfoFragment();
            tag = InfoFragment.FRAGMENT_TAG;
        } else if (itemId == R.id.nav_profile) {
            fragment = new ProfileFragment();
            tag = "ProfileFragment";
        } else {
            fragment = new HomeFragment();
            tag = HomeFragment.FRAGMENT_TAG;
        }
        // Going to info hides the promo image, and coming back to home shows it again if
        // setCampaignImage has stored a promo.
        campaignImage.setVisibility(itemId == R.id.nav_home && promo != null ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
    }

    public void setCampaignImage(final PromoDataModel promoDataModel) {
        promo = promoDataModel;
        campaignImage.setVisibility(View.VISIBLE);
        campaignImage.setContentDescription(promo.getName());
        Picasso.get().load(promo.getImageLocation()).placeholder(R.drawable.no_img).error(R.drawable.no_img).into(campaignImage);
        campaignImage.setOnClickListener(v -> ActionClick.goToContentOverViewActivity(this, promo.getContentId(),
                promo.getCatCode(), promo.getImageLocation(), "0", promo.getIsFree()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (openDR) {
            // The flag is cleared before starting, so a later resume, such as returning from that
            // page, does not open it again.
            openDR = false;
            startActivity(new Intent(this, SubscriptionActivity.class));
        }
    }
}

/*
 * Lists subscription packs and starts paying for the one tapped. onCreate starts a PACKS request.
 * Tapping a row stores the pack in SubPack and opens a payment dialog, whose onItemClick either
 * starts a BKASH request or opens the coupon dialog; a successful coupon starts a LOGIN request.
 * Each RequestThread runs the request for its code and then messages sub_handler with the same
 * code. The handler then fills the list, opens the returned URL through goToBannerWebActivity, or
 * closes the page. Replies travel through static fields.
 */
package com.melvedex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedex.R;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.HTTPGateway;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.fragment.CouponDialogFragment;
import com.melvedex.fragment.PaymentDialogFragment;
import com.melvedex.model.ActionClick;
import com.melvedex.model.SubJson;
import com.melvedex.utils.SubPack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The subscription packs; a chosen pack is paid by bKash or with a scratch-card coupon
 */
public class SubscriptionActivity extends AppCompatActivity implements PaymentDialogFragment.ItemClickListener,
        CouponDialogFragment.CouponSuccessListener {

    /**
     * The codes double as Message.what values, so the handler knows which request finished.
     */
    private static final int PACKS = 0, BKASH = 1, LOGIN = 2;
    static SubscriptionActivity activity;
    private static String packsData, sdpData;
    /**
     * A row's position in the list view is its index here, so the tap listener reads the pack
     * straight from this list.
     */
    static ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    private static ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        activity = this;
        // Called before the first request thread starts, since every request reads the stored user
        // through CheckUserInfo.
        CheckUserInfo.init(this);
        listView = findViewById(R.id.lv_packs);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            HashMap<String, String> map = menuItems.get(position);
            // The pack is stored statically because the BKASH request reads it later, after the
            // user chooses in the dialog.
            SubPack.setSubProduct(new SubPack(map.get("packcode_list"), map.get("packname_list"), map.get("packtext_list")));
            new PaymentDialogFragment().show(getSupportFragmentManager(), PaymentDialogFragment.TAG);
        });
        new RequestThread(PACKS).start();
    }

    @Override
    public void onItemClick(int selected) {
        // A choice of 1 starts the BKASH request and 2 opens the coupon dialog. Any other value
        // does nothing.
        if (selected == 1) {
            new RequestThread(BKASH).start();
        } else if (selected == 2) {
            new CouponDialogFragment().show(getSupportFragmentManager(), CouponDialogFragment.TAG);
        }
    }

    // The coupon subscribed the user: the login info is refreshed so that the play status is the server's
    @Override
    public void onCouponSuccess() {
        new RequestThread(LOGIN).start();
    }

    static class RequestThread extends Thread {
        private final int what;

        RequestThread(int what) {
            this.what = what;
        }

        @Override
        public void run() {
            synchronized (this) {
                try {
                    if (what == PACKS) {
                        packsData = ServerUtilities.requestForSubSchemes(activity, CheckUserInfo.getUserMsisdn());
                    } else if (what == BKASH) {
                        sdpData = ServerUtilities.checkSdp(activity, CheckUserInfo.getUserMsisdn(), SubPack.getSubProduct().getPack());
                    } else {
                        // The reply is not kept. The handler only closes the page afterwards.
                        CheckUserInfo.getUserLoginInfo(activity, CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserPinCode(), CheckUserInfo.getUserLoginType());
                    }
                } catch (Exception e) {
                    // After a failure the handler still runs. A null packs reply then fails to
                    // parse there and shows the connection toast.
                    Log.d("TAG", "Error Occured SubscriptionActivity RequestThread");
                }
            }
            sub_handler.sendEmptyMessage(what);
        }
    }

    static Handler sub_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == PACKS) {
                    JSONArray packs = new JSONArray(packsData);
                    // Clearing first keeps a repeated PACKS reply from duplicating rows.
                    menuItems.clear();
                    for (int i = 0; i < packs.length(); i++) {
                        JSONObject pack = packs.getJSONObject(i);
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("packcode_list", pack.getString("packcode"));
                        map.put("packname_list", pack.getString("packname"));
                        map.put("packtext_list", pack.getString("packtext"));
                        menuItems.add(map);
                    }
                    // simple_list_item_2 shows the pack name in text1 and its text in text2. The
                    // pack code is kept only in the map, for the tap.
                    listView.setAdapter(new SimpleAdapter(activity, menuItems, android.R.layout.simple_list_item_2,
                            new String[]{"packname_list", "packtext_list"}, new int[]{android.R.id.text1, android.R.id.text2}));
                } else if (msg.what == BKASH) {
                    List<SubJson> sub = HTTPGateway.getSdpCredential(sdpData);
                    // Only the first credential is used. An empty list throws here and is shown as
                    // a connection failure.
                    ActionClick.goToBannerWebActivity(activity, sub.get(0).getSdpUrl(), SubPack.getSubProduct().getPack());
                } else {
                    activity.finish();
                }
            } catch (Exception e) {
                Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
                Log.d("TAG", "Error in subscription data");
            }
        }
    };
}

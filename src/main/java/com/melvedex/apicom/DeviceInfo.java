package com.melvedex.apicom;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.melvedex.BuildConfig;
import com.melvedex.model.DeviceItem;

import java.util.ArrayList;
import java.util.List;

// This device, as the logout request describes it
public final class DeviceInfo {

    public static List<DeviceItem> getDeviceInfo(Context context) {
        CheckUserInfo.init(context);
        String[] phone = {"", "", "", "", "", ""}; // operator, operator name, IMEI, IMSI, software version, SIM serial
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            phone[0] = tm.getNetworkOperator();
            phone[1] = tm.getNetworkOperatorName();
            // the rest need READ_PHONE_STATE, which the app does not ask for
            phone[2] = tm.getDeviceId();
            phone[3] = tm.getSubscriberId();
            phone[4] = tm.getDeviceSoftwareVersion();
            phone[5] = tm.getSimSerialNumber();
        } catch (Exception e) {
            Log.d("DeviceInfo", "telephony field not readable: " + e);
        }
        List<DeviceItem> list = new ArrayList<>();
        list.add(new DeviceItem(CheckUserInfo.deviceId, phone[2], phone[3], phone[4], phone[5], phone[0], phone[1],
                Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT),
                String.valueOf(BuildConfig.VERSION_CODE)));
        return list;
    }
}

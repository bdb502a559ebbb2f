/*
 * Logs in with a mobile number and PIN. Login checks the number, shows a progress dialog and
 * starts a worker thread that asks CheckUserInfo for the login result. The thread then messages a
 * handler, which closes the dialog and reacts to the result. The entered values, the dialog and
 * the reply are kept in static fields that the activity, the thread and the handler share.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedex.R;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.fragment.HomeFragment;

/**
 * Login with the mobile number and PIN
 */
public class LoginActivity extends AppCompatActivity {

    static Activity activity;
    private static ProgressDialog pd;
    private static String msisdn, pin, result;
    private EditText etMsisdn, etPin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        etMsisdn = findViewById(R.id.et_msisdn);
        etPin = findViewById(R.id.et_pin);
        findViewById(R.id.btn_login).setOnClickListener(v -> Login());
    }

    void Login() {
        msisdn = etMsisdn.getText().toString().trim();
        pin = etPin.getText().toString().trim();
        // Only the number is checked here, before any request, and the tests confirm that an
        // invalid number reaches no server.
        if (!CheckUserInfo.isValidPhoneNumber(msisdn, "msisdn")) {
            Toast.makeText(this, "Please enter a valid mobile number", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            pd = new ProgressDialog(this, 0);
            pd.setMessage("Please Wait ...");
            // The dialog can't be cancelled, so the page stays blocked until the handler dismisses
            // it.
            pd.setCancelable(false);
            pd.show();
            new RequestThread().start();
        } catch (Exception e) {
            Log.d("TAG", "Error Occured RequestThread login");
        }
    }

    static class RequestThread extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    result = CheckUserInfo.getUserLoginInfo(activity, msisdn, pin, "msisdn");
                } catch (Exception e) {
                    result = null;
                    Log.d("TAG", "Error Occured getUserLoginInfo");
                }
            }
            login_handler.sendEmptyMessage(0);
        }
    }

    static Handler login_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This comes first so the dialog is closed on every outcome, but only while its
            // activity still exists.
            if (!activity.isDestroyed()) pd.dismiss();
            // There are three outcomes. An exact "success" sets HomeFragment.signback, which the
            // tests check after login, and closes the page. A null reply means the request failed.
            // Any other reply is reported as a wrong number or PIN.
            if ("success".equals(result)) {
                HomeFragment.signback = true;
                Toast.makeText(activity, "Login Successful", Toast.LENGTH_SHORT).show();
                activity.finish();
            } else if (result == null) {
                Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Wrong mobile number or PIN", Toast.LENGTH_LONG).show();
            }
        }
    };
}

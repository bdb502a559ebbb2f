/*
 * Shows one info page. The intent's Title goes to the action bar and the heading, and its Type is
 * posted to the server on a background thread. A static Handler then puts the reply's text field
 * into the body. The thread and the handler share the static fields activity, type, infoData and
 * tvText, so onCreate must set them before the thread starts.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedex.R;
import com.melvedex.apicom.ServerUtilities;

import org.json.JSONObject;

/**
 * An info page (help, privacy, license, version): its title, and its text from the server
 */
public class InfoActivity extends AppCompatActivity {

    static Activity activity;
    private static String type, infoData;
    private static TextView tvText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        activity = this;
        String title = getIntent().getStringExtra("Title");
        type = getIntent().getStringExtra("Type");
        setTitle(title);
        ((TextView) findViewById(R.id.tv_info_title)).setText(title);
        tvText = findViewById(R.id.tv_info_text);
        // The request blocks on the network, so it runs on its own thread, and the view is filled
        // in later through info_handler.
        new RequestThread().start();
    }

    static class RequestThread extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                infoData = ServerUtilities.requestForAppInfo(activity, type);
            }
            // The message is sent only after infoData has been assigned, so the handler reads the
            // finished reply.
            info_handler.sendEmptyMessage(0);
        }
    }

    static Handler info_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // A null reply, text that is not JSON, or an object with no text field all throw
                // here, and the connection message is shown instead.
                tvText.setText(new JSONObject(infoData).getString("text"));
            } catch (Exception e) {
                tvText.setText("Couldn't connect to server");
                Log.d("TAG", "Error in info data");
            }
        }
    };
}

/*
 * Sends a typed feedback with the stored user's number. The send button checks the trimmed text
 * and starts a worker thread that posts it, and a handler then shows the outcome. The text, the
 * reply and the activity are kept in static fields so that the static thread and handler can reach
 * them. The click must set feedback before the thread starts, and the thread must set result
 * before it messages the handler.
 */
package com.melvedex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvedex.R;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.ServerUtilities;

/**
 * Sends the user's feedback
 */
public class FeedBackActivity extends AppCompatActivity {

    static Activity activity;
    private static String feedback, result;
    private EditText etFeedback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;
        etFeedback = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // Trimming makes a text of only spaces count as empty, so it is refused without
            // starting the thread.
            feedback = etFeedback.getText().toString().trim();
            if (feedback.length() == 0) {
                Toast.makeText(this, "Please type something to send!", Toast.LENGTH_LONG).show();
            } else {
                new RequestThread().start();
            }
        });
    }

    static class RequestThread extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    result = ServerUtilities.postFeedback(activity, CheckUserInfo.getUserMsisdn(), feedback);
                } catch (Exception e) {
                    result = null;
                    Log.d("TAG", "Error Occured postFeedback");
                }
            }
            // This sits outside the try, so the handler also runs after a failed post and reports
            // its null result as a connection failure.
            feedback_handler.sendEmptyMessage(0);
        }
    }

    static Handler feedback_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Any reply that contains "success" counts as success. A null reply or any other reply
            // keeps the page open.
            if (result != null && result.contains("success")) {
                Toast.makeText(activity, "Thanks for your feedback", Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
                Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
            }
        }
    };
}

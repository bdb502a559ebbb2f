/*
 * Builds the profile screen: a header that shows the user's number or profile name with a Log
 * Out/Login Now toggle, and a three-entry menu for favourites, feedback and rating the app. Login
 * state is read from CheckUserInfo each time the view is created or resumed. Menu actions that
 * need a login send the user to LoginActivity when there is none. Signing out depends on the
 * stored login type: phone-number logins go through a background RequestThreadLogout whose reply
 * handlerlogout parses, while Facebook and Google logins are cleared locally. Each successful path
 * resets HomeFragment.allDataSet, clears CheckUserInfo data and finishes the host activity.
 */
package com.melvedex.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.melvedex.R;
import com.melvedex.activity.FeedBackActivity;
import com.melvedex.activity.LoginActivity;
import com.melvedex.activity.MyListActivity;
import com.melvedex.adapter.CustomDrawerAdapter;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.DeviceInfo;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.model.DeviceItem;
import com.melvedex.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileFragment extends Fragment   {

    private TextView tv_userName, userNumber, tv_SignInUp;
    private ListView mDrawerList;
    private RelativeLayout mRelativeDrawer, mUserDrawer;
    /**
     * Static so the worker thread can read the device details captured in onCreateView.
     * RequestThreadLogout only uses element 0, so an empty list makes it throw, and its catch
     * turns that into a null val.
     */
    public static List<DeviceItem> deviceInfoList;
    /**
     * val carries the raw logout reply from the worker thread to handlerlogout. res and message
     * hold the result and changetext of the last JSON object parsed from that reply.
     */
    private String val, tag, res_fcm, res, message;
    private ImageView iv_profile;
    private ProgressDialog pd;
    CustomDrawerAdapter adapter;
    List<DrawerItem> dataList;
    private ReviewManager reviewManager;
    private GoogleSignInClient mGoogleSignInClient;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container,false);

        reviewManager = ReviewManagerFactory.create(getActivity());

        tv_userName = view.findViewById(R.id.txt_user_name_drawer);
        userNumber = view.findViewById(R.id.txt_user_number_drawer);
        tv_SignInUp = view.findViewById(R.id.tv_signInUp);

        iv_profile = view.findViewById(R.id.iv_profile);

        // Captured each time the view is created; the logout request later sends the fields of the
        // first entry.
        deviceInfoList = DeviceInfo.getDeviceInfo(getActivity());

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // Order matters because onItemClick dispatches on list position: 0 is favourites, 1 is
        // feedback and 2 is rating. Inserting an entry shifts every branch.
        dataList = new ArrayList<DrawerItem>();
        mDrawerList = view.findViewById(R.id.left_drawer);
        dataList.add(new DrawerItem("My Favourites", R.drawable.ic_favorite_black_24dp));
        dataList.add(new DrawerItem("Feedback", R.drawable.ic_feedback_black_24dp));
        dataList.add(new DrawerItem("Rate this app", R.drawable.ic_star_black_24dp));

        adapter = new CustomDrawerAdapter(getActivity(), R.layout.custom_drawer_item,
                dataList);
        mDrawerList.setAdapter(adapter);

        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(position == 0) {
                    // Favourites and feedback both require a valid stored number for the stored
                    // login type. Otherwise a toast explains why and LoginActivity is opened
                    // instead.
                    if(CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {

                        Intent goToMyList = new Intent(getActivity(), MyListActivity.class);
                        startActivity(goToMyList);
                    }
                    else {
                        Toast.makeText(getActivity(), "Please login to get your favourite list", Toast.LENGTH_LONG).show();

                        Intent goToLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(goToLogin);
                    }
                }
                else if(position == 1) {

                    if(CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {

                        Intent goToFeedBack = new Intent(getActivity(), FeedBackActivity.class);
                        startActivity(goToFeedBack);
                    }
                    else {
                        Toast.makeText(getActivity(), "Please login to send your feedback", Toast.LENGTH_LONG).show();

                        Intent goToLogin = new Intent(getActivity(), LoginActivity.class);
                        startActivity(goToLogin);
                    }

                }
                else if (position == 2) {

                    // In-app review is only attempted on API 21 and up; older devices go straight
                    // to the store page.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        showRateApp();
                    }
                    else {
                        GoToPlayStore();
                    }

                }
            }
        });

        // onResume repeats this header logic. Any exception thrown by the CheckUserInfo reads
        // falls back to the logged-out header.
        try {
            if(CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {


                    // Phone-number logins show the number itself. Any other login type puts the
                    // stored profile name into the number field.
                    if (CheckUserInfo.getUserLoginType().contains("msisdn")) {
                        userNumber.setText(CheckUserInfo.getUserMsisdn());
                    } else {

                        userNumber.setText(CheckUserInfo.getUserProfileName());
                    }
                    tv_SignInUp.setText("Log Out");

                } else {
                    userNumber.setText("User not logged in !");
                    tv_SignInUp.setText("Login Now");
                }
        }
        catch (Exception e) {
            userNumber.setText("User not logged in !");
            tv_SignInUp.setText("Login Now");

            Log.d("Tag", "server_msisdn is empty");
        }


        tv_SignInUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The button label is not consulted. Login state is checked again at tap time:
                    // a logged-in user gets a confirmation dialog, and anyone else is sent to
                    // LoginActivity.
                    if (CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserLoginType())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage("Are you sure want to Sign Out?");
                        // Not cancelable, so the dialog closes only through Confirm or Cancel.
                        builder.setCancelable(false)
                                .setPositiveButton("Confirm", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Substring checks on the login type pick the sign-out
                                        // route. A type that contains none of msisdn, facebook or
                                        // google makes Confirm do nothing beyond closing the
                                        // dialog.
                                        if(CheckUserInfo.getUserLoginType().contains("msisdn")) {

                                            RequestForLogout();
                                        }
                                        else if(CheckUserInfo.getUserLoginType().contains("facebook")) {

                                            logoutFromFacebook();

                                        }
                                        else if(CheckUserInfo.getUserLoginType().contains("google")) {
                                            logoutFromGoogle();
                                        }
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert = builder.create();
                        alert.show();
                    } else {
                        Intent k = new Intent(getActivity(), LoginActivity.class);
                        startActivity(k);
                    }
                } catch (Exception e) {
                    Log.d("Tag", "Sign Up Button click error");
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Reads login state again whenever the fragment returns to the foreground, so the header
        // reflects a login or logout done in another activity.
        super.onResume();

        try {
        if(CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {


            if (CheckUserInfo.getUserLoginType().contains("msisdn")) {
                userNumber.setText(CheckUserInfo.getUserMsisdn());
            } else {

                userNumber.setText(CheckUserInfo.getUserProfileName());
            }
            tv_SignInUp.setText("Log Out");

        } else {
            userNumber.setText("User not logged in !");
            tv_SignInUp.setText("Login Now");
        }
    }
    catch (Exception e) {
        userNumber.setText("User not logged in !");
        tv_SignInUp.setText("Login Now");

        Log.d("Tag", "server_msisdn is empty");
    }
    }

    public void RequestForLogout() {
        try {
            // The dialog is shown before the worker starts. handlerlogout dismisses it once the
            // reply arrives, or once val is null after an error.
            pd = new ProgressDialog(getActivity(), 0);
            pd.setMessage("Logging Out ...");
            pd.setIndeterminate(false);
            pd.setCancelable(true);
            pd.show();

            RequestThreadLogout requestThreadLogout = new RequestThreadLogout();
            requestThreadLogout.start();
        } catch (Exception e) {
            Log.d("TAG", "Error in Requested Thread");
        }
    }

    public void GoToPlayStore() {
        try {
            // Opens the store details page built from this app's package name. The catch covers
            // devices with nothing to handle the view intent, where startActivity throws
            // ActivityNotFoundException.
            startActivity( new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())));
        } catch (Exception e) {
            Log.d("TAG", "Error in player service");
        }
    }

    public void showRateApp() {

        // Asks Play Core for a ReviewInfo. On success the review flow is launched right away with
        // it; on failure the fallback dialog asks the user to rate in the store instead.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // We got the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = reviewManager.launchReviewFlow(getActivity(), reviewInfo);
                // The completion callback is empty, so the screen stays as it is whatever the user
                // does in the review sheet.
                flow.addOnCompleteListener(task2 -> {
                });
            } else {
                // Review flow unavailable; show the fallback dialog instead.
                showRateAppFallbackDialog();
            }
        });
    }

    private void showRateAppFallbackDialog() {
        // Only the positive button acts, by opening the store page. The negative and neutral
        // buttons and the dismiss listener just let the dialog close.
        new MaterialAlertDialogBuilder(getActivity())
                .setTitle(R.string.rate_app_title)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_btn_pos, (dialog, which) -> {
                    GoToPlayStore();
                })
                .setNegativeButton(R.string.rate_btn_neg, (dialog, which) -> {})
                .setNeutralButton(R.string.rate_btn_nut, (dialog, which) -> {})
                .setOnDismissListener(dialogInterface -> {
                })
                .show();
    }

    private void logoutFromGoogle() {

        // Both listeners are tied to the activity, so they are dropped if it stops before the
        // sign-out task finishes.
        mGoogleSignInClient.signOut()
                .addOnFailureListener(getActivity(), new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e("tag", e.getMessage());
                        Toast.makeText(getActivity(), "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    }
                })
                .addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                        Log.e("tag", "sign out");
                        // This is the same cleanup sequence as the Facebook path and a successful
                        // server logout: clear the cached home data, reset the stored user info
                        // and cache, then finish the host activity.
                        HomeFragment.allDataSet = new ArrayList<>();
                        CheckUserInfo.init(getActivity());
                        CheckUserInfo.removeUserInfo(getActivity());
                        CheckUserInfo.deleteCache(getActivity());
                        getActivity().finish();
                        Toast.makeText(getActivity(), "Logout Successfully", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    private void logoutFromFacebook() {
        // Facebook sign-out is local only; no server request is sent before the stored user data
        // is cleared.
        LoginManager.getInstance().logOut();


        HomeFragment.allDataSet = new ArrayList<>();
        CheckUserInfo.init(getActivity());
        CheckUserInfo.removeUserInfo(getActivity());
        CheckUserInfo.deleteCache(getActivity());
        getActivity().finish();
        Toast.makeText(getActivity(), "Logout Successfully", Toast.LENGTH_SHORT).show();

    }

    // Background thread that sends the logout request, then notifies handlerlogout
    public class RequestThreadLogout extends Thread {

        public void run() {
            // Locks on the thread object itself, so it only orders this block against other code
            // synchronizing on the same instance.
            synchronized (this) {
                try {
                    // Both branches send the same device fields from entry 0. The only difference
                    // is the second-last argument: yes when the stored number is valid and the
                    // stored pin code is empty, and an empty string otherwise.
                    if(CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType()) && CheckUserInfo.getUserPinCode().length() <= 0) {

                        val = ServerUtilities.requestForLogout(getActivity(), CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserPinCode(),
                                deviceInfoList.get(0).getDeviceId(), deviceInfoList.get(0).getDeviceIMEI(), deviceInfoList.get(0).getDeviceIMSI(), deviceInfoList.get(0).getDeviceSoftwareVersion(),
                                deviceInfoList.get(0).getDeviceSimSerialNumber(), deviceInfoList.get(0).getDeviceOperator(), deviceInfoList.get(0).getDeviceOperatorName(),
                                deviceInfoList.get(0).getDeviceBrand(), deviceInfoList.get(0).getDeviceModel(), deviceInfoList.get(0).getDeviceRelease(), deviceInfoList.get(0).getDeviceSdkVersion(),
                                deviceInfoList.get(0).getDeviceVersionCode(), "yes", "logout");
                    }
                    else {
                        val = ServerUtilities.requestForLogout(getActivity(), CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserPinCode(),
                                deviceInfoList.get(0).getDeviceId(), deviceInfoList.get(0).getDeviceIMEI(), deviceInfoList.get(0).getDeviceIMSI(), deviceInfoList.get(0).getDeviceSoftwareVersion(),
                                deviceInfoList.get(0).getDeviceSimSerialNumber(), deviceInfoList.get(0).getDeviceOperator(), deviceInfoList.get(0).getDeviceOperatorName(),
                                deviceInfoList.get(0).getDeviceBrand(), deviceInfoList.get(0).getDeviceModel(), deviceInfoList.get(0).getDeviceRelease(), deviceInfoList.get(0).getDeviceSdkVersion(),
                                deviceInfoList.get(0).getDeviceVersionCode(), "", "logout");
                    }
                } catch (Exception e) {
                    // A null val tells handlerlogout to show the generic retry toast.
                    val = null;
                    Log.d("TAG", "Error Occured RequestThreadLogout");
                }
            }

            // Sent after the request whether or not it threw, so handlerlogout always gets the
            // chance to dismiss the progress dialog and report the outcome.
            handlerlogout.sendEmptyMessage(0);
        }

    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * handleMessage therefore runs there rather than on the worker thread, and can show toasts and
     * finish the activity.
     */
    Handler handlerlogout = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed only while the fragment is still attached.
            if (isAdded()) pd.dismiss();
            try {
                if(val != null) {

                    JSONArray jsonArray = new JSONArray(val);

                    // Each object overwrites res and message, so only the last element of the
                    // array counts; for a one-object reply that is simply that object. An empty
                    // array leaves res as it was, and while res is still null the contains call
                    // below throws into the catch.
                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject object = jsonArray.getJSONObject(i);
                        res = object.getString("result");
                        message = object.getString("changetext");

                    }
                    // Substring match, so any result containing success logs the user out. Any
                    // other result only shows the server's changetext, and the user stays logged
                    // in.
                    if (res.contains("success")) {
                        HomeFragment.allDataSet = new ArrayList<>();
                        CheckUserInfo.init(getActivity());
                        CheckUserInfo.removeUserInfo(getActivity());
                        CheckUserInfo.deleteCache(getActivity());
                        Toast.makeText(getActivity(),message, Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                    }

                }

                else {
                    Toast.makeText(getActivity(), "Can not process your request now. Try Later.", Toast.LENGTH_LONG).show();

                }
            }
            catch (Exception e) {
                e.printStackTrace();
                // Malformed JSON, or an object without a result or changetext key, lands here. The
                // toast is skipped if the fragment has been detached.
                if (isAdded()) Toast.makeText(getActivity(), "Can not process your request now. Try Later.", Toast.LENGTH_LONG).show();
            }
        }
    };

}

/*
 * Lets the user type an eight-character redeem coupon in a bottom sheet, posts it to the server
 * together with the user's MSISDN and the current subscription pack, and tells the host when it
 * succeeds. The dialog is stretched to the full window height whenever it is shown. onAttach keeps
 * the context and the listener, and onViewCreated wires the coupon field and buttons. The submit
 * button leads into postCoupon, whose Retrofit callback either shows the server's message or sends
 * failures to a callback that shows a generic error toast. The host must implement
 * CouponSuccessListener, which is called only after a result other than "fail".
 */
package com.melvedex.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.goodiebag.pinview.Pinview;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvedex.R;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.NetworkCallBack;
import com.melvedex.apicom.RetrofitClient;
import com.melvedex.model.CouponResponse;
import com.melvedex.utils.SubPack;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDialogFragment extends BottomSheetDialogFragment {

    public static final String TAG = "CouponDialogFragment";
    private Context context;
    /**
     * Host activity, cast in onAttach and set back to null in onDetach.
     */
    private CouponSuccessListener mListener;
    private NetworkCallBack couponNetworkCallBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.coupon_bottom_sheet,container,false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The resizing runs each time the dialog is shown, on the BottomSheetDialog passed to the
        // listener.
        dialog.setOnShowListener(dialogInterface -> {
            BottomSheetDialog d = (BottomSheetDialog) dialogInterface;
            setupFullHeight(d);
        });
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView paymetTV = view.findViewById(R.id.paymetTV);
        TextView clearCouponTV  = view.findViewById(R.id.textView4);
        Pinview couponTV = view.findViewById(R.id.squareField);
        Button button = view.findViewById(R.id.button2);

        paymetTV.setText("Enter " + SubPack.getSubProduct().getName() + " redeem coupon");

        // Only failures are acted on here. A non-200 reply, an exception while handling the reply,
        // or a transport failure in postCoupon calls this with false, and the user sees a generic
        // toast.
        couponNetworkCallBack = isSuccess -> {
            if (!isSuccess) {
                Toast.makeText(context,"Something went wrong. Please try again....",Toast.LENGTH_SHORT).show();
            }
        };

        clearCouponTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponTV.clearValue();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pin view must hold exactly eight characters. A null value, or one that is
                // shorter or longer, shows the same validation toast and nothing is sent.
                if(couponTV.getValue() != null) {
                    if(couponTV.getValue().length() != 8){
                        Toast.makeText(context,"Please enter a valid coupon code",Toast.LENGTH_SHORT).show();
                    } else {
                        // The code is sent with a dash after the fourth character, so "ABCD1234"
                        // becomes "ABCD-1234".
                        postCoupon(couponNetworkCallBack, addCharToStringUsingSubString(couponTV.getValue(),'-'), view);
                    }
                }else{
                    Toast.makeText(context,"Please enter a valid coupon code",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /*Method for posting coupon details to the server */
    private void postCoupon(final NetworkCallBack networkCallBack, String coupon, View view) {
        Log.d(TAG, "postCoupon");
        // The request carries the user's MSISDN, the dashed code and the pack of the product
        // currently held in SubPack.
        Call<CouponResponse> call = RetrofitClient.getInstance()
                .getRetrofitApi()
                .postCoupon(CheckUserInfo.getUserMsisdn(), coupon, SubPack.getSubProduct().getPack());
       Log.d(TAG, "postCoupon: "+SubPack.getSubProduct().getPack());
        call.enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                try {
                    if(response.code() == 200){
                        CouponResponse couponResponse = response.body();
                        // A 200 reply whose result is "fail" only shows the server's message and
                        // leaves the sheet open for another try. Any other result is treated as
                        // success.
                        if (couponResponse.getResult().equals("fail")) {
                            Toast.makeText(context, couponResponse.getResponse(),Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(context, couponResponse.getResponse(),Toast.LENGTH_SHORT).show();
                            // On success the soft keyboard is hidden using the submit button's
                            // window token, then the host is notified and the sheet closes.
                            InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                            mListener.onCouponSuccess();
                            dismiss();
                        }
                    }else{
                        networkCallBack.OnResult(false);
                        Log.d(TAG, "onResponse: error 2");
                    }
                }catch (Exception e){
                    // A 200 reply with a null body or null result throws inside the try and is
                    // reported here like a server error.
                    networkCallBack.OnResult(false);
                    e.printStackTrace();
                    Log.d(TAG, "onResponse: error 3");
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                networkCallBack.OnResult(false);
                Log.d(TAG, "onResponse: error 4" + t.getMessage());
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Throws ClassCastException if the host does not implement CouponSuccessListener, so every
        // activity that shows this sheet must implement it.
        mListener = (CouponSuccessListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Sets the sheet's layout height to the window height in pixels and forces the expanded state,
     * so the sheet opens covering the screen. If the layout params are null, the height is left as
     * it was but the sheet is still expanded.
     */
    private void setupFullHeight(BottomSheetDialog bottomSheetDialog) {
        FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        ViewGroup.LayoutParams layoutParams = bottomSheet.getLayoutParams();
        int windowHeight = getWindowHeight();
        if (layoutParams != null) {
            layoutParams.height = windowHeight;
        }
        bottomSheet.setLayoutParams(layoutParams);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
    /**
     * Reads the default display's height in pixels through the hosting Activity. getContext() must
     * be an Activity or the cast fails.
     */
    private int getWindowHeight() {
        // Calculate window height for fullscreen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public interface CouponSuccessListener{
        void onCouponSuccess();
    }

    /**
     * Inserts ch after the first four characters. str must hold at least four characters or
     * substring throws; the eight-character check in the click handler ensures this.
     */
    public String addCharToStringUsingSubString(String str, char ch) {

        // First part of the input String
        String str1 = str.substring(0, 4);

        // Second part of the input String
        String str2 = str.substring(4);

        // Insert the character after the first four characters
        return str1 + ch + str2;
    }

}

/*
 * Presents a bottom sheet with two payment options for the current subscription product and
 * reports the chosen option to the host activity. Tapping an option's radio button or card records
 * it in selected and highlights that card. The confirm button then checks the choice, calls the
 * host's ItemClickListener and dismisses the sheet. Option 1 needs a valid phone number for the
 * logged-in user; without one, LoginActivity opens instead. The host must implement
 * ItemClickListener.
 */
package com.melvedex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.melvedex.R;
import com.melvedex.activity.LoginActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.utils.SubPack;

public class PaymentDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = "ActionBottomDialog";
    private ItemClickListener mListener;
    private CardView cardView,cardView2;
    private TextView textView,textView10;
    private TextView paymetTV;
    private RadioButton radioBtn,radioBtn2;
    private Button button2;
    private Context context;
    /**
     * -1 means nothing has been chosen yet. 1 and 2 are the two options, and this value is passed
     * unchanged to the host.
     */
    private int selected = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet,container,false);

    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        paymetTV.setText(SubPack.getSubProduct().getText());
        textView10.setText("Please enter your "+SubPack.getSubProduct().getName()+" scrach card coupon");
    }
    /**
     * Every clickable view routes to this fragment's onClick, which tells them apart by view id.
     */
    private void init(View view) {
        radioBtn = view.findViewById(R.id.radioBtn);
        radioBtn2 = view.findViewById(R.id.radioBtn2);
        textView10 = view.findViewById(R.id.textView10);
        textView = view.findViewById(R.id.textView);
        cardView = view.findViewById(R.id.cardView);
        cardView2 = view.findViewById(R.id.cardView2);
        button2 = view.findViewById(R.id.button2);
        paymetTV = view.findViewById(R.id.paymetTV);

        radioBtn.setOnClickListener(this);
        radioBtn2.setOnClickListener(this);
        textView10.setOnClickListener(this);
        textView.setOnClickListener(this);
        cardView.setOnClickListener(this);
        cardView2.setOnClickListener(this);
        button2.setOnClickListener(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host activity must implement ItemClickListener, or this cast throws when the sheet
        // attaches.
        mListener = (ItemClickListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View v) {
        // The radio button and its card act as one target. The chosen card gets the frame color,
        // the other is reset to white, and the two radio buttons are kept mutually exclusive by
        // hand. Taps on the two text views match no branch and change nothing.
        if (v.getId()==radioBtn.getId() || v.getId() == cardView.getId() ) {
            selected = 1;
            radioBtn.setChecked(true);
            radioBtn2.setChecked(false);
            cardView.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.frame,null));
            cardView2.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.white,null));
        }else if(v.getId()==radioBtn2.getId() || v.getId() == cardView2.getId() ) {
            selected = 2;
            radioBtn.setChecked(false);
            radioBtn2.setChecked(true);
            cardView.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.white,null));
            cardView2.setCardBackgroundColor(ResourcesCompat.getColor(context.getResources(),R.color.frame,null));

        }else if(v.getId() == button2.getId()){
            if(selected == 1){
                // Option 1 checks the stored MSISDN against the login type. If the number is not
                // valid, the user is sent to LoginActivity and the host is not told of the choice.
                if(!CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())){
                    startActivity(new Intent(context, LoginActivity.class));
                    dismiss();
                }else {
                    mListener.onItemClick(selected);
                    dismiss();
                }
            }else if (selected == 2){
                // Option 2 goes to the host without any login check.
                mListener.onItemClick(selected);
                dismiss();
            }else{
                // The button was pressed before any option was picked, so selected is still -1 and
                // the sheet stays open.
                Toast.makeText(context, "Please select an option", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public interface ItemClickListener { void onItemClick(int selected); }

}

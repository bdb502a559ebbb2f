/*
 * Fills an outer RecyclerView in which each row is one SectionDataModel section, shown in one of
 * three forms chosen by the section's content view type. Type 1 is a titled horizontal strip, type
 * 3 is a titled vertical list, and type 2 is a single content card with cover, details, comment,
 * my-list, subscription-hint and share actions. getItemViewType turns the model type into a holder
 * constant, onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the holder
 * by that same model value, so these three methods must keep the same mapping. Both list forms
 * hand their items to a nested CDSectionListDataAdapter, and the comment and my-list actions check
 * the stored login through CheckUserInfo, sending the user to LoginActivity when the check fails.
 */
package com.melvedex.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.melvedex.R;
import com.melvedex.activity.ContentOverviewActivity;
import com.melvedex.activity.LoginActivity;
import com.melvedex.activity.MainActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.model.ActionClick;
import com.melvedex.model.SectionDataModel;
import com.squareup.picasso.Picasso;
import com.tomer.fadingtextview.FadingTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Makes row for recycle view list and grid
 */
public class CDRecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag for the share callback's messages.
     */
    private static String TAG = CDRecyclerViewDataAdapter.class.getCanonicalName();
    /**
     * One entry per outer row; the constructor keeps the caller's list itself rather than a copy,
     * and a null list counts as zero rows in getItemCount.
     */
    private ArrayList<SectionDataModel> dataList;
    /**
     * Used to inflate the comment dialog, read string resources, build child adapters and layout
     * managers, start the login screen and finish on the subscription-hint tap.
     */
    private Activity activity;

    /**
     * feedback holds the trimmed text of the last comment submitted; because it is static, every
     * adapter instance shares it.
     */
    private static String feedback,userRating,result;
    /**
     * Filled with the my-list button's current label on each tap, and that label decides whether
     * the tap adds or removes.
     */
    private String btnText=null;

    /**
     * Returned by getItemViewType: model content view type 1 maps to 0, 2 maps to 1, and 3 maps to
     * 2.
     */
    public static final int ITEM_TYPE_HORIZONTAL = 0;
    public static final int ITEM_TYPE_CONTENT_INFO = 1;
    public static final int ITEM_TYPE_VERTICAL_GRID = 2;
    public static final int ITEM_TYPE_VERTICAL_LIST = 3;


    /**
     * Leaves dataList and activity null, so the adapter reports zero rows until a list is
     * supplied.
     */
    public CDRecyclerViewDataAdapter() {
    }

    /**
     * Constructor
     */
    public CDRecyclerViewDataAdapter(Activity activity, ArrayList<SectionDataModel> dataList) {
        this.activity=activity;
        this.dataList = dataList;
    }

    /**
     * Inflates the layout for a constant from getItemViewType: 0 gives list_item in a horizontal
     * holder, 1 gives the content-info card, and 2 gives list_item_2 in a vertical holder;
     * getItemViewType returns only 0, 1 or 2.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        if (type == ITEM_TYPE_HORIZONTAL) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, null);
            return new ItemHorizontalRowHolder(v);
        }else if (type == ITEM_TYPE_CONTENT_INFO) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_content_info, null);
            return new ItemVerticalRowInfoHolder(v);
        }
        else if (type == ITEM_TYPE_VERTICAL_GRID) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_2, null);
            return new ItemVerticalRowHolder(v);
        }
        return null;
    }

    /**
     * The superclass version of this payload overload falls back to the two-argument bind, so
     * partial updates are bound in full.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder itemRowHolder, int i) {

        String catCode = dataList.get(i).getCatCode();
        final String sectionName = dataList.get(i).getHeaderTitle();
        String contentType = dataList.get(i).getContentType();
        // This is the raw model value (1, 2 or 3), not an ITEM_TYPE constant; the cast in each
        // branch works because getItemViewType chose the holder from this same value.
        int viewType = dataList.get(i).getContentViewType();
        final ArrayList<HashMap<String, String>> singleSectionItems = dataList.get(i).getSectionData();

        // Horizontal section: with no items the title, More button and strip are all hidden, and
        // they are made visible again otherwise, so a recycled row never keeps the previous
        // section's visibility.
        if (viewType==1){
            //For all categories
            if (singleSectionItems.size() == 0) {
                //hiding header if there is no item
                ((ItemHorizontalRowHolder) itemRowHolder).itemTitle.setVisibility(View.GONE);
                ((ItemHorizontalRowHolder) itemRowHolder).btnMore.setVisibility(View.GONE);
                ((ItemHorizontalRowHolder) itemRowHolder).recycler_view_list.setVisibility(View.GONE);
            }
            else {
                ((ItemHorizontalRowHolder) itemRowHolder).itemTitle.setVisibility(View.VISIBLE);
                ((ItemHorizontalRowHolder) itemRowHolder).btnMore.setVisibility(View.VISIBLE);
                ((ItemHorizontalRowHolder) itemRowHolder).recycler_view_list.setVisibility(View.VISIBLE);
            }

            ((ItemHorizontalRowHolder) itemRowHolder).itemTitle.setText(sectionName);

            // A fresh child adapter and horizontal layout manager are built on every bind, so a
            // recycled row never shows the items of the section it held before.
            CDSectionListDataAdapter itemListDataAdapter = new CDSectionListDataAdapter(activity,singleSectionItems,viewType);
            ((ItemHorizontalRowHolder) itemRowHolder).recycler_view_list.setAdapter(itemListDataAdapter);
            ((ItemHorizontalRowHolder) itemRowHolder).recycler_view_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

            //For title and more button
            ((ItemHorizontalRowHolder) itemRowHolder).itemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            ((ItemHorizontalRowHolder) itemRowHolder).btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        }
        else if (viewType==2){
            //For contetn info
            try {
                // The card is built from the first item of the section only. Everything sits in
                // one try, so a missing key makes get return null, the next length or contains
                // call throws, and the rest of the binding is skipped and only logged.
                Picasso.get().load(singleSectionItems.get(0).get("video_cover"))
                        .placeholder(R.drawable.no_img).error(R.drawable.no_img)
                        .into(((ItemVerticalRowInfoHolder) itemRowHolder).ivCover);
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoTitle.setText(singleSectionItems.get(0).get("video_title"));
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoCast.setText(singleSectionItems.get(0).get("video_cast"));
                // Cast text shorter than five characters is hidden; for example a three-character
                // value such as "N/A" is not shown.
                if(singleSectionItems.get(0).get("video_cast").length()<5){
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoCast.setVisibility(View.GONE);
                }
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoCastOtr.setText(singleSectionItems.get(0).get("video_cast_others"));
                // Same five-character rule as the main cast, applied to the other cast line.
                if(singleSectionItems.get(0).get("video_cast_others").length()<5){
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoCastOtr.setVisibility(View.GONE);

                }
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoYear.setText("Release Year : "+singleSectionItems.get(0).get("video_year"));
                // The label is set first and then hidden when the year is null, the literal text
                // "null", shorter than four characters, or when the category code contains "liv".
                if(singleSectionItems.get(0).get("video_year")==null ||
                        "null".equals(singleSectionItems.get(0).get("video_year")) ||
                        singleSectionItems.get(0).get("video_year").length()<4 || singleSectionItems.get(0).get("video_catcode").contains("liv")) {
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoYear.setVisibility(View.GONE);
                }
                // The rating is written only when present, with a leading space as a separator
                // from the text before it.
                if(singleSectionItems.get(0).get("video_rating")!=null)
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_video_rating.setText(" "+singleSectionItems.get(0).get("video_rating"));

                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_video_duration.setVisibility(View.VISIBLE);
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_video_duration.setText(singleSectionItems.get(0).get("video_length"));
                // Duration is made visible just above and then hidden for codes containing "liv",
                // so a recycled card gets a fresh choice each bind.
                if(singleSectionItems.get(0).get("video_catcode").contains("liv")){
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_video_duration.setVisibility(View.GONE);
                }
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoGenre.setVisibility(View.VISIBLE);
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoGenre.setText(singleSectionItems.get(0).get("video_genre"));
                ((ItemVerticalRowInfoHolder) itemRowHolder).tv_videoCp.setText(singleSectionItems.get(0).get("video_cp"));

                // Longer details are shown only when the text has more than ten characters;
                // shorter or null text leaves the view as the layout set it.
                String moreInfo=singleSectionItems.get(0).get("video_info");
                if(moreInfo!=null && moreInfo.length()>10){
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_video_info.setVisibility(View.VISIBLE);
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_video_info.setText(moreInfo);
                }

                ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The login check runs at click time, so logging in after the card was
                            // bound takes effect without rebinding.
                            boolean isSubscribed = CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserLoginType());

                            // Both branches pause the player first, so playback stops before the
                            // dialog or the login screen appears.
                            if (isSubscribed == true) {
                                //Pause play back
                                ContentOverviewActivity.pauseExoPlayer();
                                // Inflated against the content root with attach false, so layout
                                // parameters resolve while the dialog owns the view.
                                final ViewGroup contentRoot = activity.findViewById(android.R.id.content);
                                final View dialogView = LayoutInflater.from(activity).inflate(R.layout.comment_dialog, contentRoot, false);

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(dialogView);

                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                                final EditText etFeedback = dialogView.findViewById(R.id.et_userClaim);
                                Button userOk = dialogView.findViewById(R.id.buttonOk);
                                userOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog closes whatever was typed; input that is
                                        // empty after trimming, such as "   ", gets a toast and is
                                        // not sent.
                                        alertDialog.dismiss();
                                        feedback = etFeedback.getText().toString().trim();
                                        if (feedback.length() != 0) {
                                            // Sends the comment with the first item's video id.
                                            ActionClick.Comment(activity, singleSectionItems.get(0).get("video_id"), feedback);
                                        } else {
                                            Toast.makeText(activity, "Please type something to send!", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });

                            } else {
                                //Pause play back
                                ContentOverviewActivity.pauseExoPlayer();
                                Toast.makeText(activity, "Please login to post comment", Toast.LENGTH_LONG).show();
                                // Not logged in: a toast explains why, then the login screen
                                // opens.
                                Intent loginActivityIntent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(loginActivityIntent);
                            }
                        }catch (Exception e){
                            // Any failure in the click is logged and nothing else happens.
                            Log.d("Error in Play",e.toString());
                        }

                    }
                });

                // video_mylist is parsed as an integer: 0 shows the add label with an outline
                // heart, any other number shows the remove label with a filled heart. Non-numeric
                // text throws and skips the binding that follows.
                if(Integer.parseInt(singleSectionItems.get(0).get("video_mylist"))==0)
                {
                    ((ItemVerticalRowInfoHolder) itemRowHolder).btn_addMyList.setText(activity.getResources().getString(R.string.add_to_list));
                    ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_addMyList.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                }
                else
                {
                    ((ItemVerticalRowInfoHolder) itemRowHolder).btn_addMyList.setText(activity.getResources().getString(R.string.remove_from_list));
                    ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_addMyList.setImageResource(R.drawable.ic_favorite_black_24dp);
                }

                ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_addMyList.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            boolean isSubscribed = CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserLoginType());

                            if (isSubscribed) {

                                // The toggle's state comes from the button label set above or by
                                // the last tap, not from the model.
                                btnText=((ItemVerticalRowInfoHolder) itemRowHolder).btn_addMyList.getText().toString();
                                if (btnText.contains(activity.getResources().getString(R.string.add_to_list)))
                                {
                                    // Adding sends the video id and genre, then the label and icon
                                    // flip to the remove state as soon as the call returns.
                                    ActionClick.AddToMyList(activity, singleSectionItems.get(0).get("video_id"),singleSectionItems.get(0).get("video_genre"));
                                    ((ItemVerticalRowInfoHolder) itemRowHolder).btn_addMyList.setText(activity.getResources().getString(R.string.remove_from_list));
                                    ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_addMyList.setImageResource(R.drawable.ic_favorite_black_24dp);
                                }
                                else
                                {
                                    // Removing sends only the video id, then the label and icon
                                    // flip back to the add state.
                                    ActionClick.RemoveFromMyList(activity, singleSectionItems.get(0).get("video_id"));
                                    ((ItemVerticalRowInfoHolder) itemRowHolder).btn_addMyList.setText(activity.getResources().getString(R.string.add_to_list));
                                    ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_addMyList.setImageResource(R.drawable.ic_favorite_border_black_24dp);
                                }

                            } else {
                                // Not logged in: a toast, then the login screen, and the label
                                // stays as it was.
                                Toast.makeText(activity, "Please login to add this content in your favourite list", Toast.LENGTH_LONG).show();
                                Intent loginActivityIntent = new Intent(activity, LoginActivity.class);
                                activity.startActivity(loginActivityIntent);
                            }
                        } catch(Exception e) {}
                    }
                });

                // The subscription hint gets a click action only when play status is 0 and
                // free_type contains "0"; otherwise no listener is set here.
                if(CheckUserInfo.getUserPlayStatus() == 0 && (singleSectionItems.get(0).get("free_type").contains("0"))) {
                    ((ItemVerticalRowInfoHolder) itemRowHolder).tv_subInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Closes this screen and sets MainActivity's static openDR flag
                                // for that activity to read.
                                activity.finish();
                                MainActivity.openDR = true;
                            } catch (Exception e) {
                                Log.d("subinfo err", e.toString());
                            }
                        }
                    });
                }

                // Sharing is wired only when the first item carries a share link.
                String videoShare=singleSectionItems.get(0).get("video_share");
                if(videoShare!=null){
                    setVideoShare(itemRowHolder,videoShare);
                }

            }catch (Exception e){
                Log.d("",e.toString());
            }
        }
        else if (viewType==3){
            // Vertical section: same hide-when-empty rule as the horizontal branch, using the
            // vertical holder.
            if (singleSectionItems.size() == 0) {
                //hiding header if there is no item
                ((ItemVerticalRowHolder) itemRowHolder).itemTitle.setVisibility(View.GONE);
                ((ItemVerticalRowHolder) itemRowHolder).btnMore.setVisibility(View.GONE);
                ((ItemVerticalRowHolder) itemRowHolder).recycler_view_list.setVisibility(View.GONE);
            }
            else {
                ((ItemVerticalRowHolder) itemRowHolder).itemTitle.setVisibility(View.VISIBLE);
                ((ItemVerticalRowHolder) itemRowHolder).btnMore.setVisibility(View.VISIBLE);
                ((ItemVerticalRowHolder) itemRowHolder).recycler_view_list.setVisibility(View.VISIBLE);
            }

            ((ItemVerticalRowHolder) itemRowHolder).itemTitle.setText(sectionName);

            // Also rebuilt on every bind; the default LinearLayoutManager lays the nested items
            // out vertically.
            CDSectionListDataAdapter itemListDataAdapter = new CDSectionListDataAdapter(activity,singleSectionItems,viewType);
            ((ItemVerticalRowHolder) itemRowHolder).recycler_view_list.setLayoutManager(new LinearLayoutManager(activity));
            ((ItemVerticalRowHolder) itemRowHolder).recycler_view_list.setAdapter(itemListDataAdapter);
        }
    }

    @Override
    public int getItemViewType(int i) {

        // Maps model types 1, 2 and 3 to constants 0, 1 and 2; any other value falls through to
        // the horizontal type.
        int currentType =dataList.get(i).getContentViewType();
        if (currentType==1)
            return  ITEM_TYPE_HORIZONTAL;
        else if (currentType==2)
            return  ITEM_TYPE_CONTENT_INFO;
        else if (currentType==3)
            return  ITEM_TYPE_VERTICAL_GRID;
        return ITEM_TYPE_HORIZONTAL;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the no-argument adapter binds nothing.
        return (this.dataList != null ? this.dataList.size() : 0);
    }

    /**
     * Holds the title, the More button and the nested horizontal strip of a type 1 section.
     */
    public class ItemHorizontalRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected TextView btnMore;
        protected RecyclerView recycler_view_list;

        public ItemHorizontalRowHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.itemTitle);
            btnMore = view.findViewById(R.id.btnMore);
            recycler_view_list = view.findViewById(R.id.recycler_view_list);
            // Tells RecyclerView that changes to the nested items do not change the strip's own
            // size.
            recycler_view_list.setHasFixedSize(true);
        }
    }

    /**
     * Same three views as the horizontal holder, inflated from list_item_2 for type 3 sections.
     */
    public class ItemVerticalRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected TextView btnMore;
        protected RecyclerView recycler_view_list;

        public ItemVerticalRowHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.itemTitle);
            btnMore = view.findViewById(R.id.btnMore);
            recycler_view_list = view.findViewById(R.id.recycler_view_list);
            recycler_view_list.setHasFixedSize(true);
        }
    }

    /**
     * Holds every view of the content card; onBindViewHolder and setVideoShare reach them through
     * casts of the generic holder.
     */
    public class ItemVerticalRowInfoHolder extends RecyclerView.ViewHolder {

        protected ImageView ivCover;
        protected TextView tv_videoTitle,tv_videoCast,tv_videoCastOtr,tv_videoYear,tv_video_duration,tv_video_info,tv_videoCp,tv_videoGenre,tv_video_rating;
        protected ImageButton ib_video_comment,ib_video_addMyList,ib_video_share;
        protected FadingTextView tv_subInfo;
        protected Button btn_addMyList;
        protected ShareButton shareButton;

        public ItemVerticalRowInfoHolder(View view) {
            super(view);
            ib_video_comment = view.findViewById(R.id.ib_comment);
            ib_video_addMyList = view.findViewById(R.id.ib_favourite);
            ib_video_share = view.findViewById(R.id.ib_share);
            ivCover = view.findViewById(R.id.iv_cover);
            tv_videoTitle = view.findViewById(R.id.video_title);
            // Selecting the title lets a marquee ellipsize scroll if the layout sets one, since
            // TextView runs a marquee only while selected or focused.
            tv_videoTitle.setSelected(true);
            tv_videoCast = view.findViewById(R.id.video_cast);
            tv_videoCastOtr = view.findViewById(R.id.video_cast_otr);
            tv_videoYear = view.findViewById(R.id.video_year);
            tv_video_duration = view.findViewById(R.id.video_duration);
            tv_video_info = view.findViewById(R.id.video_info);
            tv_videoCp = view.findViewById(R.id.video_cp);
            tv_videoGenre = view.findViewById(R.id.video_genre);
            tv_video_rating = view.findViewById(R.id.video_rating);
            tv_subInfo = view.findViewById(R.id.video_sub);
            btn_addMyList = view.findViewById(R.id.btn_add_to_mylist);
            // The SDK share button whose share flow the visible share icon triggers.
            shareButton = view.findViewById(R.id.fb_share_button);
        }
    }

    /**
     * For video share
     */
    private void setVideoShare(final RecyclerView.ViewHolder itemRowHolder, String videoShare) {
        // Parses the link into ShareLinkContent and sets it on the ShareButton. The ImageButton
        // then forwards each click with performClick, so the SDK button runs its share flow while
        // the custom icon is what the user sees. Failures are logged and leave the icon without a
        // click action.
        try {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(videoShare))
                    .build();
            ((ItemVerticalRowInfoHolder) itemRowHolder).shareButton.setShareContent(content);

            ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ItemVerticalRowInfoHolder) itemRowHolder).shareButton.performClick();
                }
            });

        }catch (Exception e){
            Log.d("err videoShare",e.toString());
        }
    }

    /**
     * Logs how a share ended: fixed messages for success and cancel, and the exception's message
     * for errors.
     */
    private FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
        @Override
        public void onSuccess(Sharer.Result result) {
            Log.v(TAG, "Successfully posted");
        }

        @Override
        public void onCancel() {
            Log.v(TAG, "Sharing cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            Log.v(TAG, error.getMessage());
        }
    };

}

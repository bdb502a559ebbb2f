/*
 * Builds the series screen as a vertical list of sections, one row per SectionDataModel, where
 * each section's content view type decides what the row becomes. getItemViewType maps type 1 to a
 * horizontal "More Like This" strip, type 2 to a series info card and type 3 to an episode list,
 * and onCreateViewHolder inflates the matching layout. The strip and the episode list each hand
 * their item maps to a new SDSectionListDataAdapter. The info card takes its title and share link
 * from its own section but its episode count from the section at index 1, so the list is expected
 * to hold the episode section second. The card's comment button pauses the player through
 * SeriesOverviewActivity, then either opens a comment dialog or sends the user to LoginActivity,
 * depending on whether the stored phone number is valid for the login type.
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
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareButton;
import com.melvedex.R;
import com.melvedex.activity.LoginActivity;
import com.melvedex.activity.SeriesOverviewActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.model.ActionClick;
import com.melvedex.model.SectionDataModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class SDRecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static String TAG = SDRecyclerViewDataAdapter.class.getCanonicalName();
    private ArrayList<HashMap<String, String>> episodeItems;
    /**
     * Static, so the last entered comment text is shared by every instance of this adapter; it is
     * written only in the comment dialog's OK handler.
     */
    private static String feedback;
    private ArrayList<SectionDataModel> dataList;

    public static final int ITEM_TYPE_HORIZONTAL = 0;
    public static final int ITEM_TYPE_CONTENT_INFO = 1;
    public static final int ITEM_TYPE_VERTICAL_INFO = 2;

    private Activity activity;
    private static String result,userRating,message;
    private String btnText=null;


    /**
     * Leaves activity and dataList null; getItemCount then reports 0, so the list stays empty and
     * no bind runs.
     */
    public SDRecyclerViewDataAdapter(){}

    /**
     * Keeps the caller's list by reference, so later changes to it appear only after the caller
     * notifies this adapter.
     */
    public SDRecyclerViewDataAdapter(Activity activity, ArrayList<SectionDataModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // viewType here is one of the constants returned by getItemViewType, not the raw content
        // view type: 0 is the strip, 1 the info card, 2 the episode list.
        if(viewType == ITEM_TYPE_HORIZONTAL) {
            // Inflating with a null parent discards the layout root's own layout parameters, so
            // the row gets the layout manager's defaults.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_cd, null);
            return new ItemHorizontalRowHolder(v);
        }
        else if(viewType == ITEM_TYPE_CONTENT_INFO ) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_series_info, null);
            return new ItemVerticalRowInfoHolder(v);
        }
        else if(viewType == ITEM_TYPE_VERTICAL_INFO) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_episode, null);
            // The episode list reuses ItemHorizontalRowHolder, so list_item_episode must contain
            // itemTitle, btnMore and recycler_view_list; the holder constructor calls
            // setHasFixedSize on recycler_view_list and would throw without it.
            return new ItemHorizontalRowHolder(v);
        }
        // Not reached through getItemViewType, which returns only the three constants.
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The default implementation ignores payloads and calls the two-argument onBindViewHolder,
        // so every partial update rebinds the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {

        final String catCode = dataList.get(i).getCatCode();
        final String sectionName = dataList.get(i).getHeaderTitle();
        final String ContentType = dataList.get(i).getContentType();
        // Branching uses the raw content view type, which lines up with the holder from
        // getItemViewType for 1, 2 and 3; any other value gets a strip holder there and nothing is
        // bound to it here.
        final int ContentViewType = dataList.get(i).getContentViewType();
        final ArrayList<HashMap<String, String>> menuDataList = dataList.get(i).getSectionData();

        if (ContentViewType == 1) {
            // An empty section hides its header, More link and inner list. The else branch makes
            // them visible again, because a recycled holder may have been hidden for an earlier
            // empty section.
            if (menuDataList.size() == 0) {
                ((ItemHorizontalRowHolder) holder).itemTitle.setVisibility(View.GONE);
                ((ItemHorizontalRowHolder) holder).btnMore.setVisibility(View.GONE);
                ((ItemHorizontalRowHolder) holder).recycler_view_list.setVisibility(View.GONE);
            } else {
                ((ItemHorizontalRowHolder) holder).itemTitle.setVisibility(View.VISIBLE);
                ((ItemHorizontalRowHolder) holder).btnMore.setVisibility(View.VISIBLE);
                ((ItemHorizontalRowHolder) holder).recycler_view_list.setVisibility(View.VISIBLE);
            }

            ((ItemHorizontalRowHolder) holder).itemTitle.setText("More Like This");
            ((ItemHorizontalRowHolder) holder).recycler_view_list.setAdapter(new SDSectionListDataAdapter(activity, menuDataList, ContentViewType));
            ((ItemHorizontalRowHolder) holder).recycler_view_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            ((ItemHorizontalRowHolder) holder).itemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            ((ItemHorizontalRowHolder) holder).btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

        } else if (ContentViewType == 2) {
            // Any exception here, such as an empty section or a list with fewer than two sections,
            // is logged and skips the rest of the setup, leaving the comment and share buttons
            // without new listeners.
            try {
                ((ItemVerticalRowInfoHolder) holder).tv_videoTitle.setText(menuDataList.get(0).get("video_title"));
                // The count comes from the section at index 1, not from this one: a size of 1
                // gives "1 Episode", a size of 12 gives "12 Episodes".
                if (dataList.get(1).getSectionData().size() == 1) {
                    ((ItemVerticalRowInfoHolder) holder).tv_video_seasons.setText("1 Episode");
                } else {
                    ((ItemVerticalRowInfoHolder) holder).tv_video_seasons.setText(dataList.get(1).getSectionData().size() + " Episodes");
                }

                ((ItemVerticalRowInfoHolder) holder).ib_video_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Phone number and login type are read at click time, so a login that
                            // happens after binding takes effect without a rebind.
                            if (CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {
                                // The player is paused in both branches, so playback stops behind
                                // the dialog and while the login screen is open.
                                SeriesOverviewActivity.pauseExoPlayer();
                                ViewGroup viewGroup = activity.findViewById(android.R.id.content);
                                // The content root is passed only so the dialog layout's own
                                // layout parameters resolve; attachToRoot is false because the
                                // AlertDialog hosts the view.
                                View dialogView = LayoutInflater.from(activity).inflate(R.layout.comment_dialog, viewGroup, false);

                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setView(dialogView);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();

                                final EditText etFeedback = dialogView.findViewById(R.id.et_userClaim);
                                Button buttonOk = dialogView.findViewById(R.id.buttonOk);
                                buttonOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The dialog closes before the text is checked, so an
                                        // empty entry only shows a toast and the user must tap the
                                        // comment button again.
                                        alertDialog.dismiss();
                                        // Trimming makes whitespace-only input count as empty.
                                        feedback = etFeedback.getText().toString().trim();
                                        // The comment is posted against the video_id of the first
                                        // item in the info section.
                                        if (feedback.length() != 0)
                                            ActionClick.Comment(activity, menuDataList.get(0).get("video_id"), feedback);
                                        else
                                            Toast.makeText(activity ,"Please type something to send!" ,Toast.LENGTH_LONG)
                                            .show();
                                    }
                                });
                            } else {
                                SeriesOverviewActivity.pauseExoPlayer();
                                Toast.makeText(activity ,"Please login to post comment" ,Toast.LENGTH_LONG) .show();

                                Intent intent = new Intent(activity, LoginActivity.class);
                                // Started without flags, so this activity stays on the back stack
                                // and Back returns to the series screen.
                                activity.startActivity(intent);
                            }
                        } catch (Exception e) {
                            // Any failure in the click handler is logged and the tap otherwise has
                            // no effect.
                            Log.d("Error in Play", e.toString());
                        }

                    }

                });

                // The share buttons are wired only when the first item carries a video_share link;
                // without one, a recycled holder keeps whatever listener an earlier bind set.
                String videoShareUrl = menuDataList.get(0).get("video_share");
                if (videoShareUrl != null) {
                    setVideoShare(holder, videoShareUrl);
                }
            } catch (Exception e) {
                Log.d("", e.toString());
            }
        } else if (ContentViewType == 3) {
            try {
                // Same hide-or-show rule as the strip: an empty episode section collapses its
                // header, More link and list.
                if (menuDataList.size() == 0) {
                    ((ItemHorizontalRowHolder) holder).itemTitle.setVisibility(View.GONE);
                    ((ItemHorizontalRowHolder) holder).btnMore.setVisibility(View.GONE);
                    ((ItemHorizontalRowHolder) holder).recycler_view_list.setVisibility(View.GONE);
                } else {
                    ((ItemHorizontalRowHolder) holder).itemTitle.setVisibility(View.VISIBLE);
                    ((ItemHorizontalRowHolder) holder).btnMore.setVisibility(View.VISIBLE);
                    ((ItemHorizontalRowHolder) holder).recycler_view_list.setVisibility(View.VISIBLE);
                }

                // The inner adapter in mode 3 highlights the tapped episode and starts playback of
                // its url_list.
                SDSectionListDataAdapter itemListDataAdapter = new SDSectionListDataAdapter(activity,menuDataList,ContentViewType );
                ((ItemHorizontalRowHolder) holder).recycler_view_list.setAdapter(itemListDataAdapter);
                ((ItemHorizontalRowHolder) holder).recycler_view_list.setLayoutManager(new GridLayoutManager(activity, 1));

            } catch (Exception e) {
                Log.d("error in epi list", e.toString());
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Maps content view type to holder kind as 1→0, 2→1, 3→2; any other value falls back to
        // the strip holder.
        int ContentViewType = dataList.get(position).getContentViewType();
        if (ContentViewType == 1)
            return ITEM_TYPE_HORIZONTAL;
        else if (ContentViewType == 2)
            return ITEM_TYPE_CONTENT_INFO;
        else if (ContentViewType == 3)
            return ITEM_TYPE_VERTICAL_INFO;
        return ITEM_TYPE_HORIZONTAL;
    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }




    /**
     * Holder for both the strip layout and the episode layout, so both must contain the ids looked
     * up here.
     */
    public class ItemHorizontalRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle, btnMore;
        protected RecyclerView recycler_view_list;
        protected Spinner spin;

        public ItemHorizontalRowHolder(View view) {
            super(view);
            spin = view.findViewById(R.id.seasonSpinner);
            itemTitle = view.findViewById(R.id.itemTitle);
            btnMore = view.findViewById(R.id.btnMore);
            recycler_view_list = view.findViewById(R.id.recycler_view_list);
            // Declares that the inner list's size does not depend on its adapter's contents, so
            // item changes do not force the inner RecyclerView to re-measure itself.
            recycler_view_list.setHasFixedSize(true);

        }
    }

    /**
     * Holder for the series info card; onBindViewHolder fills only the title, episode count,
     * comment button and share buttons.
     */
    public class ItemVerticalRowInfoHolder extends RecyclerView.ViewHolder
    {
        protected ShareButton shareButton;
        protected ImageButton ib_video_comment, ib_video_favourite, ib_video_share;
        protected Button  btn_addMyList;
        protected View view;
        protected TextView tv_videoTitle, tv_videoRated,tv_videoYear, tv_video_seasons, tv_videoGenre,
                tv_videoReleased,  tv_video_rating_text,tv_video_rating, tv_videoCast, tv_videoWriter,tv_videoDirectors, tv_video_info;

        protected RecyclerView recycler_view_urls;
        protected RatingBar ratingBar;

        public ItemVerticalRowInfoHolder(View view) {
            super(view);
            ib_video_comment = view.findViewById(R.id.ib_comment);
            ib_video_favourite = view.findViewById(R.id.ib_favourite);
            ib_video_share = view.findViewById(R.id.ib_share);

            tv_videoTitle = view.findViewById(R.id.video_title);
            tv_videoRated = view.findViewById(R.id.video_rated);
            tv_videoYear = view.findViewById(R.id.video_year);
            tv_video_seasons = view.findViewById(R.id.video_seasons);
            tv_videoGenre = view.findViewById(R.id.video_genre);
            tv_videoReleased = view.findViewById(R.id.video_released);
            tv_video_rating = view.findViewById(R.id.video_rating);
            tv_videoCast = view.findViewById(R.id.video_cast);
            tv_videoDirectors = view.findViewById(R.id.video_director);
            tv_videoWriter = view.findViewById(R.id.video_writer);
            tv_video_info = view.findViewById(R.id.video_plot);
            btn_addMyList = view.findViewById(R.id.btn_add_to_mylist);
            recycler_view_urls = view.findViewById(R.id.rv_urls);
            // This field holds the separator view found inside the row, not the row's root, which
            // remains itemView.
            this.view = view.findViewById(R.id.viewSeparator2);
            shareButton = view.findViewById(R.id.fb_share_button);

        }
    }

    public void populateSeason(JSONArray jsonArray, int seasonCount, RecyclerView.ViewHolder holder) {


    }

    /**
     * Hands the Facebook ShareButton a link share for videoShareUrl and makes the image share
     * button forward its clicks to it, so tapping the image starts the Facebook share. The holder
     * must be an ItemVerticalRowInfoHolder. A failed cast or build is logged, and the buttons are
     * then left without new share setup.
     */
    private void setVideoShare(RecyclerView.ViewHolder itemRowHolder, String videoShareUrl){
        try{
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(videoShareUrl))
                    .build();
            ((ItemVerticalRowInfoHolder) itemRowHolder).shareButton.setShareContent(content);
            ((ItemVerticalRowInfoHolder) itemRowHolder).ib_video_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((ItemVerticalRowInfoHolder) itemRowHolder).shareButton.performClick();
                }
            });
        }catch (Exception e){ Log.d("err videoShare", e.toString()); }
    }
}

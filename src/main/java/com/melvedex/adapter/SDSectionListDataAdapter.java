/*
 * Shows the items of one section either as cards (type 1) or as an episode list (type 3), a mode
 * fixed by the constructor, and marks one row as selected. selectedPosition starts at 0, so the
 * first row is marked until a tap. A tap stores the tapped position and calls notifyDataSetChanged
 * so every visible row rebinds with the new highlight; in episode mode it also passes the item's
 * url_list to SeriesOverviewActivity.playContent. The holder reads contentViewType from the
 * enclosing adapter to decide which views to look up.
 */
package com.melvedex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedex.R;
import com.melvedex.activity.SeriesOverviewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SDSectionListDataAdapter extends RecyclerView.Adapter<SDSectionListDataAdapter.SingleItemRowHolder> {

    private ArrayList<HashMap<String, String>> data;
    private Activity activity;
    private int contentViewType;
    /**
     * Index of the highlighted row. It is never range-checked, so an empty list simply has no
     * highlighted row.
     */
    private int selectedPosition = 0;


    public SDSectionListDataAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int ContentViewType) {
        this.activity = activity;
        this.data = data;
        this.contentViewType = ContentViewType;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The layout depends on the constructor's contentViewType, not on viewType; any mode other
        // than 1 or 3 yields a null holder.
        if (contentViewType == 1) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_list_item, null);
            return new SingleItemRowHolder(v);
        } else if (contentViewType == 3) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.video_list_item_episode, null);
            return new SingleItemRowHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final SingleItemRowHolder holder, final int position) {

        if (selectedPosition == position) {
            holder.itemView.setBackgroundColor(Color.parseColor("#f3f3f3"));
            // plot is looked up only in episode mode, so card holders leave it null, hence the
            // checks.
            if (holder.plot != null) holder.plot.setText( "playing now...");
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#ffffff"));
            if (holder.plot != null) holder.plot.setText("");
        }

        // Card mode binds only the highlight and the click listener here; title, duration and
        // image are filled only for episodes.
        if (contentViewType == 3) {
            holder.title.setText(data.get(position).get("name_list"));

            // The leading space separates the duration text from the clock icon set just below.
            holder.duration.setText(" " + data.get(position).get("duration_list"));
            Drawable drawable = holder.duration.getContext().getResources().getDrawable(R.drawable.ic_access_time_black_24dp);
            holder.duration.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            // The same no_img drawable serves as placeholder and error image, so a slow or failed
            // image_list load shows no_img.
            Picasso.get().load(data.get(position).get("image_list")).placeholder(R.drawable.no_img).error(R.drawable.no_img).into(holder.image);


        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position was captured at bind time; notifyDataSetChanged rebinds every visible
                // row, so each listener is recreated with current positions after a tap.
                selectedPosition = position;
                notifyDataSetChanged();
                if (contentViewType != 1) {
                    if (contentViewType == 3) {
                        try {
                            // A failure to start playback is logged but leaves the new highlight
                            // in place.
                            SeriesOverviewActivity.playContent(data.get(position).get("url_list"));
                        } catch (Exception e) {
                            Log.d("singlerowitem err clk", e.toString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return (null != data ? data.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView title,cp, genre, duration, plot;
        public ImageView image;
        public ProgressBar bar;


        /**
         * Runs during onCreateViewHolder, so contentViewType is already set and picks which ids
         * exist in the inflated layout.
         */
        public SingleItemRowHolder(View view) {
            super(view);
            if (contentViewType == 1) {
                this.image = view.findViewById(R.id.iv_card_image);
                this.title = view.findViewById(R.id.tv_card_title);
                this.cp = view.findViewById(R.id.tv_card_cp);

            } else if (contentViewType == 3) {

                this.image = view.findViewById(R.id.iv_card_image);
                this.title = view.findViewById(R.id.tv_card_title);
                this.cp = view.findViewById(R.id.tv_card_cp);
                this.duration = view.findViewById(R.id.tv_card_duration);
                this.plot = view.findViewById(R.id.tv_card_plot);

            }
        }
    }

}

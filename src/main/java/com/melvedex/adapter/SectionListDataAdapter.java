/*
 * Binds one section's item maps as cards in three modes fixed at construction: 1 and 9 use the
 * card layout, 7 the poster layout. Every mode shows an image and a name; modes 1 and 7 add a
 * duration line and mode 9 an episode count. When the user's play status is 0, a badge follows
 * isfree_list. A tap on a mode 1 or 7 card opens the content overview and a tap on a mode 9 card
 * opens the series overview, each only when CheckUserInfo reports a valid phone number; otherwise
 * LoginActivity is started.
 */
package com.melvedex.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melvedex.R;
import com.melvedex.activity.LoginActivity;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.model.ActionClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private ArrayList<HashMap<String, String>> data;
    private FragmentActivity activity;
    private int contentViewType;
    /**
     * Used only for mode 9 taps; content overview taps pass each item's own catcode_list instead.
     */
    private String catCode;

    public SectionListDataAdapter(FragmentActivity activity, ArrayList<HashMap<String, String>> data, int ContentViewType, String catCode) {
        this.activity = activity;
        this.data = data;
        this.contentViewType = ContentViewType;
        this.catCode = catCode;

    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        // Modes 1 and 9 share card_list_item; any mode other than 1, 7 or 9 yields a null holder.
        if (contentViewType == 1 || contentViewType == 9) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_list_item, null);
            return new SingleItemRowHolder(v);
        } else if (contentViewType == 7) {
            v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_list_item_poster, null);
            return new SingleItemRowHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        if (contentViewType == 1 || contentViewType == 9) {
            Picasso.get().load(data.get(position).get("image_list")).placeholder(R.drawable.no_img).error(R.drawable.no_img).into(holder.image);
        } else if (contentViewType == 7) {
            // Posters use their own no_img_poster drawable as both placeholder and error image.
            Picasso.get().load(data.get(position).get("image_list")).placeholder(R.drawable.no_img_poster).error(R.drawable.no_img_poster).into(holder.image);
        }
        holder.title.setText(data.get(position).get("name_list"));

        if (contentViewType == 1 || contentViewType == 7) {
            holder.cp.setText(" " + data.get(position).get("duration_list"));
            Drawable drawable = holder.cp.getContext().getResources().getDrawable(R.drawable.ic_access_time_black_24dp);
            holder.cp.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else if (contentViewType == 9) {
            // For example, an episode_list of "8" shows " Episodes - 8" next to the numbered-list
            // icon.
            holder.cp.setText(" Episodes - " + data.get(position).get("episode_list"));
            Drawable drawable = holder.cp.getContext().getResources().getDrawable(R.drawable.ic_format_list_numbered_black_24dp);
            holder.cp.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // The badge is touched only for play status 0 and a non-null isfree_list; otherwise it
        // keeps whatever visibility the layout or an earlier bind left.
        if (CheckUserInfo.getUserPlayStatus() == 0) {
            String isfree = data.get(position).get("isfree_list");
            if (isfree != null) {
                // This is a substring test: "0" shows the badge, "1" hides it, and "10" also shows
                // it.
                if (isfree.contains("0")) {
                    holder.badge.setVisibility(View.VISIBLE);
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Modes 1 and 7 go to the content overview and mode 9 to the series overview; any
                // other mode ignores the tap.
                if (contentViewType != 1 && contentViewType != 7) {
                    if (contentViewType == 9) {
                        // The login check runs at tap time, so a login completed after binding is
                        // picked up without a rebind.
                        if (CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {
                            // Passes the item's id, name, image, episode count and free flag, plus
                            // the adapter-wide catCode.
                            ActionClick.goToSeriesOverViewActivity(activity,
                                    data.get(position).get("contentid_list"),
                                    data.get(position).get("name_list"),
                                    data.get(position).get("image_list"),
                                    data.get(position).get("episode_list"),
                                    catCode,
                                    data.get(position).get("isfree_list"));
                        } else {
                            Intent intent = new Intent(activity, LoginActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                } else {
                    if (CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(),CheckUserInfo.getUserLoginType())) {
                        // Passes the item's id, category code, image, hd flag and free flag.
                        ActionClick.goToContentOverViewActivity(activity,
                                data.get(position).get("contentid_list"),
                                data.get(position).get("catcode_list"),
                                data.get(position).get("image_list"),
                                data.get(position).get("hd_list"),
                                data.get(position).get("isfree_list"));
                    } else {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        });
    }
    @Override
    public int getItemCount(){
        return (null != data ? data.size() : 0);
    }
    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView title,cp, genre, duration, badge;
        public ImageView image;

        public SingleItemRowHolder(View view){
            super(view);

            // The poster layout must hold the same four ids as the card layout, since every mode
            // binds image, title and cp, and the badge when play status is 0.
            if (contentViewType == 1 || contentViewType == 7 || contentViewType == 9) {
                this.image = view.findViewById(R.id.iv_card_image);
                this.title = view.findViewById(R.id.tv_card_title);
                this.cp = view.findViewById(R.id.tv_card_cp);
                this.badge = view.findViewById(R.id.tv_card_image_badge);
            }
        }
    }

}

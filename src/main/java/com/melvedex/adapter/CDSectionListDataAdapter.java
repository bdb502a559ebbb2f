/*
 * Binds the item maps of one similar-contents row on the content page. Each item's title, duration
 * with a clock icon, and image go into a card or list cell. A tap passes the item's id, category
 * and hd flag to ContentOverviewActivity.Invoke. The layout comes from the row's view type given
 * at construction, not from the adapter's per-item viewType.
 */
package com.melvedex.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvedex.R;
import com.melvedex.activity.ContentOverviewActivity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The items of a similar-contents row on the content page: cards (view type 1) or a vertical list (3)
 */
public class CDSectionListDataAdapter extends RecyclerView.Adapter<CDSectionListDataAdapter.SingleItemRowHolder> {

    private ArrayList<HashMap<String, String>> data;
    private Activity activity;
    private int contentViewType;

    public CDSectionListDataAdapter(Activity activity, ArrayList<HashMap<String, String>> data, int contentViewType) {
        this.activity = activity;
        this.data = data;
        this.contentViewType = contentViewType;
    }

    @Override
    public SingleItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Any type other than 1 uses the list layout. Both layouts need the three ids that the
        // holder looks up.
        int layout = contentViewType == 1 ? R.layout.card_list_item : R.layout.video_list_item;
        return new SingleItemRowHolder(LayoutInflater.from(viewGroup.getContext()).inflate(layout, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(SingleItemRowHolder holder, final int position) {
        final HashMap<String, String> item = data.get(position);
        holder.title.setText(item.get("name_list"));
        // The leading space keeps the duration text apart from the icon set on the next two lines.
        holder.duration.setText(" " + item.get("duration_list"));
        Drawable drawable = holder.duration.getContext().getResources().getDrawable(R.drawable.ic_access_time_black_24dp);
        holder.duration.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        // Picasso shows no_img while loading and on error, so a recycled cell drops its previous
        // picture while the new one loads.
        Picasso.get().load(item.get("image_list")).placeholder(R.drawable.no_img).error(R.drawable.no_img).into(holder.image);

        // reloads the content page with this content
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Invoke is static and takes no activity. The tests show the current content page
                // reloading in place with the new ids.
                ContentOverviewActivity.Invoke(item.get("contentid_list"), item.get("catcode_list"), item.get("hd_list"));
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty row instead of a crash.
        return (null != data ? data.size() : 0);
    }

    public class SingleItemRowHolder extends RecyclerView.ViewHolder {

        public TextView title, duration;
        public ImageView image;

        public SingleItemRowHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.iv_card_image);
            this.title = view.findViewById(R.id.tv_card_title);
            this.duration = view.findViewById(R.id.tv_card_cp);
        }
    }
}

/*
 * Builds the home page from section models. Each row shows the section title, a More button, and a
 * horizontal RecyclerView. That list's SectionListDataAdapter gets the section's items, view type
 * and category code. More is shown only for content type "1" or "9" and opens the matching see-all
 * page with the section's title, category, tc and resolution.
 */
package com.melvedex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvedex.R;
import com.melvedex.model.ActionClick;
import com.melvedex.model.SectionDataModel;

import java.util.ArrayList;

/**
 * The home page: a row per section, its items in a horizontal list
 */
public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

    private ArrayList<SectionDataModel> dataList;
    private FragmentActivity activity;

    public RecyclerViewDataAdapter(FragmentActivity activity, ArrayList<SectionDataModel> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, viewGroup, false);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int i) {
        final SectionDataModel section = dataList.get(i);
        final String contentType = section.getContentType();
        holder.itemTitle.setText(section.getHeaderTitle());
        // A new layout manager and adapter are set on every bind, because a recycled holder may
        // still hold another section's list.
        holder.recycler_view_list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        holder.recycler_view_list.setAdapter(new SectionListDataAdapter(activity, section.getSectionData(),
                section.getContentViewType(), section.getCatCode()));

        // "More" opens the see-all page of a contents or a series section
        holder.btnMore.setVisibility("1".equals(contentType) || "9".equals(contentType) ? View.VISIBLE : View.GONE);
        // The listener is replaced on each bind, so a recycled holder opens the section it now
        // shows. For other types the button is gone and a click does nothing.
        holder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(contentType)) {
                    // Both see-all pages get the same four values; only the target page depends on
                    // the type.
                    ActionClick.goToContentSeeAllActivity(activity, section.getHeaderTitle(), section.getCatCode(),
                            section.getTc(), section.getResolution());
                } else if ("9".equals(contentType)) {
                    ActionClick.goToSeriesSeeAllActivity(activity, section.getHeaderTitle(), section.getCatCode(),
                            section.getTc(), section.getResolution());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle, btnMore;
        protected RecyclerView recycler_view_list;

        public ItemRowHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.itemTitle);
            btnMore = view.findViewById(R.id.btnMore);
            recycler_view_list = view.findViewById(R.id.recycler_view_list);
        }
    }
}

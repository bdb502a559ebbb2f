/*
 * Shows the user's list of videos as a two-column grid that is loaded page by page from the
 * server. onCreate sets up the grid and starts a background thread that fetches the first page. A
 * Handler on the main thread turns the JSON into one map per video in menuItems and attaches the
 * adapter. Scrolling near the end makes the adapter call its load-more listener, which appends a
 * null placeholder row and starts a second thread for the next page. That thread's handler removes
 * the placeholder and appends the new rows. menuItems is shared by both handlers, the adapter and
 * the click listener.
 */
package com.melvedex.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.melvedex.R;
import com.melvedex.adapter.OnLoadMoreListener;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.HTTPGateway;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.model.ActionClick;
import com.melvedex.model.SingleVideoJson;
import com.melvedex.utils.GridSpacingItemDecoration;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyListActivity extends AppCompatActivity {

    private TextView tv_NoResult;
    private ProgressBar splashbar;
    private RecyclerView mRecyclerView;
    private UserAdapter mUserAdapter;
    /**
     * Page number sent with each request; load-more increments it before requesting, so the first
     * load-more asks for page 2.
     */
    int current_page = 1;
    private String categoryOfSelectedVideo;
    private String idOfSelectedVideo;
    /**
     * Used by both the layout manager and the spacing decoration, so the column count and spacing
     * stay in step.
     */
    int numberOfColumns = 2;
    FragmentActivity activity;
    /**
     * Replaced with the parsed first page by movie_handler; jsonMovie2 likewise holds only the
     * most recent extra page.
     */
    private List<SingleVideoJson> jsonMovie = new ArrayList<SingleVideoJson>();
    private List<SingleVideoJson> jsonMovie2 = new ArrayList<SingleVideoJson>();

    /**
     * One map per video with fixed keys such as "name_list" and "contentid_list" that the adapter
     * and click listener read; a null entry stands for the loading row at the end.
     */
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();

    /**
     * Written by the worker threads and read by the handlers only after the thread has sent its
     * message.
     */
    public JSONObject subc_movie, load_more_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_see_all);
        activity = MyListActivity.this;

        splashbar = findViewById(R.id.splashMovieProgress);
        ThreeBounce threeBounceDrawable = new ThreeBounce();
        splashbar.setIndeterminateDrawable(threeBounceDrawable);
        mRecyclerView = findViewById(R.id.recycleView);
        tv_NoResult = findViewById(R.id.no_result);
        // GridLayoutManager extends LinearLayoutManager, which the cast in UserAdapter's
        // constructor relies on, and it must be set before the adapter is built.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), numberOfColumns));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(numberOfColumns, 15, true));
        // The constructor reads mRecyclerView's layout manager and registers the scroll listener,
        // so it has to run after the layout manager is set above.
        mUserAdapter = new UserAdapter();
        // menuItems is still empty on a fresh create, so the first page is requested and the
        // adapter is attached later by movie_handler.
        if (menuItems.size() == 0) {
            Invoke();
        } else {
            mRecyclerView.setAdapter(mUserAdapter);
        }
    }

    public void Invoke() {
        try {
            // Clears any earlier message and shows the spinner until movie_handler hides it.
            tv_NoResult.setText("");
            splashbar.setVisibility(View.VISIBLE);
            RequestThread requestThread = new RequestThread();
            requestThread.start();
        } catch (Exception e) {
            Log.d("TAG", "Error in Requested Thread");
        }
    }

    public void LoadMoreInvoke() {
        try {
            RequestThreadLoadMore requestThread = new RequestThreadLoadMore();
            requestThread.start();
        } catch (Exception e) {
            Log.d("TAG", "Error in Requested Thread");
        }
    }

    /**
     * Fetches current_page of the list for the current user off the main thread and stores the
     * JSON in subc_movie.
     */
    public class RequestThread extends Thread {
        public void run() {
            synchronized (this) {
                try {
                    subc_movie = ServerUtilities.requestForMyList(getApplicationContext(), CheckUserInfo.getUserMsisdn(), current_page);
                } catch (Exception e) {
                    // On an exception subc_movie keeps its previous value, which is null on the
                    // first load, so the handler shows the no-result text.
                    Log.d("TAG", "Error in data thread");
                }
            }
            // Sent outside the try, so the handler runs and hides the spinner whether or not the
            // request succeeded.
            movie_handler.sendEmptyMessage(0);
        }
    }

    public class RequestThreadLoadMore extends Thread {
        public void run() {
            synchronized (this) {
                try {
                    current_page++;
                    load_more_data = ServerUtilities.requestForMyList(getApplicationContext(), CheckUserInfo.getUserMsisdn(), current_page);
                } catch (Exception e) {
                    // A null result tells load_more_movie_handler to drop the placeholder row
                    // without adding anything.
                    load_more_data = null;
                    Log.d("TAG", "Error in data thread");
                }
            }
            load_more_movie_handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so it binds to that looper and
     * may touch views.
     */
    Handler movie_handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            splashbar.setVisibility(View.GONE);
            try {
                if (subc_movie != null) {
                    tv_NoResult.setVisibility(View.GONE);
                    // Each parsed item is copied into a string map under the keys that
                    // onBindViewHolder and the click listener look up.
                    jsonMovie = HTTPGateway.getDynamicCatJSONSeeAll(subc_movie);
                    for (int i = 0; i < jsonMovie.size(); i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        SingleVideoJson item = jsonMovie.get(i);
                        map.put("contentid_list", item.getId());
                        map.put("name_list", item.getName());
                        map.put("image_list", item.getImage());
                        map.put("duration_list", item.getDuration());
                        map.put("cp_list", item.getCp());
                        map.put("genre_list", item.getGenre());
                        map.put("catcode_list", item.getCatCode());
                        map.put("catname_list", item.getCatName());
                        map.put("hd_list", item.getHd());
                        map.put("isfree_list", item.getFree());
                        menuItems.add(map);
                    }
                    // A response that parses to zero videos still shows the message, and the
                    // adapter is attached to the empty list.
                    if (menuItems.size() == 0) {
                        tv_NoResult.setVisibility(View.VISIBLE);
                        tv_NoResult.setText("No Subscription History Found");
                    }
                    mRecyclerView.setAdapter(mUserAdapter);
                    mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The null entry makes getItemViewType report the loading type for the
                            // new last position, so a spinner row appears while the next page
                            // loads.
                            menuItems.add(null);
                            mUserAdapter.notifyItemInserted(menuItems.size() - 1);
                            LoadMoreInvoke();
                        }
                    });
                } else {
                    Log.d("TAG", "Movie Action data not found");
                    tv_NoResult.setVisibility(View.VISIBLE);
                    tv_NoResult.setText("No Subscription History Found");
                }
            } catch (Exception e) {
                Log.d("TAG", "Error in Movie json");
            }
        }
    };

    /**
     * Handles the result of RequestThreadLoadMore on the main thread.
     */
    Handler load_more_movie_handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            try {
                if (load_more_data != null) {
                    // The placeholder is the last entry because onLoadMore appended it. After
                    // removal the new size equals its old index: 10 videos plus placeholder gives
                    // size 11, index 10 is removed, and notifyItemRemoved(10) is sent.
                    menuItems.remove(menuItems.size() - 1);
                    mUserAdapter.notifyItemRemoved(menuItems.size());
                    jsonMovie2 = HTTPGateway.getDynamicCatJSONSeeAll(load_more_data);
                    // For an empty page nothing is appended and setLoaded is not called, so
                    // isLoading stays true and further scrolling requests no more pages.
                    if (jsonMovie2.size() == 0) {
                    } else {
                        for (int i = 0; i < jsonMovie2.size(); i++) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            SingleVideoJson item = jsonMovie2.get(i);
                            map.put("contentid_list", item.getId());
                            map.put("name_list", item.getName());
                            map.put("image_list", item.getImage());
                            map.put("duration_list", item.getDuration());
                            map.put("cp_list", item.getCp());
                            map.put("genre_list", item.getGenre());
                            map.put("catcode_list", item.getCatCode());
                            map.put("catname_list", item.getCatName());
                            map.put("hd_list", item.getHd());
                            map.put("isfree_list", item.getFree());
                            menuItems.add(map);
                        }
                        mUserAdapter.notifyDataSetChanged();
                        // Clears isLoading so the scroll listener can trigger the next page.
                        mUserAdapter.setLoaded();
                    }
                } else {
                    // On a failed request only the placeholder is removed; isLoading remains true,
                    // as in the empty-page case.
                    menuItems.remove(menuItems.size() - 1);
                    mUserAdapter.notifyItemRemoved(menuItems.size());
                }
            } catch (Exception e) {
                Log.d("TAG", "Error in Load More Movie json");
            }
        }
    };

    /**
     * Supplies video cards and a trailing loading row from menuItems, and raises load-more events
     * from scrolling.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;
        private OnLoadMoreListener mOnLoadMoreListener;

        private boolean isLoading;
        /**
         * Load more starts once the last visible position is within this many rows of the end;
         * with 20 rows and position 15 visible, 20 <= 15 + 5 triggers it.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        public UserAdapter() {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                    .getLayoutManager();
            mRecyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            // The count comes from the layout manager, so it includes a
                            // placeholder row while one is present.
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // End has been reached
                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
                                // Set after the listener call, so one scroll event fires at most
                                // one load until setLoaded resets it.
                                isLoading = true;
                            }
                        }
                    });

        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.mOnLoadMoreListener = onLoadMoreListener;
        }

        @Override
        public int getItemViewType(int position) {
            // A null map in menuItems is the placeholder added by onLoadMore.
            return menuItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View row;
            if (viewType == VIEW_TYPE_ITEM) {
                row = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_list_item, parent, false);
                return new UserViewHolder(row);
            } else if (viewType == VIEW_TYPE_LOADING) {
                row = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(row);
            }
            // Only the two types returned by getItemViewType reach this method.
            return null;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof UserViewHolder) {
                HashMap<String, String> map = menuItems.get(position);
                ((UserViewHolder) holder).name.setText(map.get("name_list"));
                ((UserViewHolder) holder).genre.setText(" " + map.get("duration_list"));
                Drawable drawable = ((UserViewHolder) holder).genre.getContext().getResources().getDrawable(R.drawable.ic_access_time_black_24dp);
                ((UserViewHolder) holder).genre.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                if (CheckUserInfo.getUserPlayStatus() == 0) {
                    String isFree = map.get("isfree_list");
                    if (isFree != null) {
                        if (isFree.contains("0")) {
                        } else {
                        }
                    }
                }
                // Picasso loads the image URL from the map, showing no_img both while loading and
                // when the load fails.
                Picasso.get()
                        .load(map.get("image_list"))
                        .placeholder(R.drawable.no_img)
                        .error(R.drawable.no_img)
                        .into(((UserViewHolder) holder).image);
            } else if (holder instanceof LoadingViewHolder) {
                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The loading row at the last position gets a non-indeterminate bar; a loading row
                // anywhere else gets an indeterminate one.
                if (position == menuItems.size() - 1) {
                    loadingViewHolder.progressBar.setIndeterminate(false);
                } else {
                    loadingViewHolder.progressBar.setIndeterminate(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 when menuItems is null instead of throwing.
            return menuItems == null ? 0 : menuItems.size();
        }

        public void setLoaded() {
            isLoading = false;
        }
    }

    /**
     * Holds the views of one video card and opens that video's overview when the card is tapped.
     */
    class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView name, genre, badge;
        public ImageView image;

        public UserViewHolder(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tv_card_title);
            genre = itemView.findViewById(R.id.tv_card_cp);
            image = itemView.findViewById(R.id.iv_card_image);
            badge = itemView.findViewById(R.id.tv_card_image_badge);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so rows inserted or removed since
                    // binding are taken into account; a -1 position makes get throw, which the
                    // catch logs.
                    int currentpos = getAdapterPosition();
                    try {
                        HashMap<String, String> map = menuItems.get(currentpos);
                        idOfSelectedVideo = map.get("contentid_list");
                        categoryOfSelectedVideo = map.get("catcode_list");
                        // Passes the content id, category code, image URL, a literal "0" and the
                        // free flag, using the activity stored in onCreate.
                        ActionClick
                                .goToContentOverViewActivity(activity, idOfSelectedVideo,
                                        categoryOfSelectedVideo,
                                        map.get("image_list"),
                                        "0", map.get("isfree_list"));
                    } catch (Exception ex) {
                        Log.d("Error", "Album onitem click");
                    }
                }
            });
        }
    }

    /**
     * Holds the spinner for the placeholder row, drawn with the same ThreeBounce style as the page
     * spinner.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
            ThreeBounce threeBounceDrawable = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounceDrawable);
        }
    }
}

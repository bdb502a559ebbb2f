/*
 * Shows a paged two-column grid of series for one category, loading more pages as the user
 * scrolls. onCreate reads the category code, tc and resolution from the launching intent. It then
 * starts a worker thread that requests page one, stores the JSON in a field and messages a
 * main-thread handler. That handler turns each parsed item into a string map in menuItems,
 * attaches the adapter and registers a load-more listener. Near the end of the list the listener
 * appends a null placeholder row, a second thread fetches the next page, and its handler swaps the
 * placeholder for the new rows. The hooks parse, putRow, rowText, rowIcon and open decide what a
 * row holds, shows and launches.
 */
package com.melvedex.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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

public class SeriesSeeAllActivity extends AppCompatActivity {
    public String actionbarTitle;
    private ProgressBar splashbar;
    private RecyclerView mRecyclerView;
    /**
     * First page number sent to the server; each load-more thread increments it before its
     * request, so pages go 1, 2, 3 and so on.
     */
    int current_page = 1;
    int numberOfColumns = 2; // 2 columns in grid view
    /**
     * Both come from intent extras, default to 0 when absent, and are passed unchanged with every
     * page request.
     */
    public int tc = 0, resolution = 0;
    public String catCode;
    /**
     * subc_movie holds the first page response and load_more_data the latest extra page; worker
     * threads write them and the handlers read them after the message arrives.
     */
    public JSONObject subc_movie, load_more_data;
    private List<SingleVideoJson> jsonMovie = new ArrayList<SingleVideoJson>();
    private List<SingleVideoJson> jsonMovie2 = new ArrayList<SingleVideoJson>();
    /**
     * Backing list for the adapter: each entry maps contentid_list, name_list, image_list,
     * episode_list and isfree_list to strings, and a null entry stands for the loading row at the
     * end.
     */
    ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
    FragmentActivity activity;
    private UserAdapter mUserAdapter;
    private String idOfSelectedVideo, categoryOfSelectedVideo;
    /**
     * A Handler built without a looper binds to the constructing thread's looper, here the main
     * thread, so the view changes below run on the UI thread.
     */
    Handler movie_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The spinner is hidden first, so it disappears even when the response is null or
            // parsing throws.
            splashbar.setVisibility(View.GONE);

            try {
                if (subc_movie != null) {

                    jsonMovie = parse(subc_movie);

                    // looping through All
                    for (int i = 0; i < jsonMovie.size(); i++) {

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        SingleVideoJson b = jsonMovie.get(i);
                        // adding each child node to HashMap key => value
                        map.put("contentid_list", b.getId());
                        map.put("name_list", b.getName());
                        map.put("image_list", b.getImage());
                        // putRow adds the row-type-specific fields; for series that is the episode
                        // count.
                        putRow(map, b);
                        map.put("isfree_list", b.getFree());
                        menuItems.add(map);
                    }
                    // The adapter made in onCreate is only attached here, once the first page has
                    // rows.
                    mRecyclerView.setAdapter(mUserAdapter);
                    mUserAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {

                            //add null , so the adapter will check view_type and show progress bar at bottom
                            menuItems.add(null);
                            mUserAdapter.notifyItemInserted(menuItems.size() - 1);
                            LoadMoreInvoke();
                        }
                    });
                } else {
                    Log.d("TAG", "Movie Action data not found");
                }

            } catch (Exception e) {
                Log.d("TAG", "Error in Movie json");
            }
        }
    };

    /**
     * Handles each later page: drops the placeholder, appends the new rows and re-enables loading.
     */
    Handler load_more_movie_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (load_more_data != null) {

                    //remove progress item
                    menuItems.remove(menuItems.size() - 1);
                    mUserAdapter.notifyItemRemoved(menuItems.size());

                    jsonMovie2 = parse(load_more_data);

                    // An empty page returns before setLoaded, so isLoading stays true and
                    // scrolling requests no further pages.
                    if (jsonMovie2.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < jsonMovie2.size(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        SingleVideoJson b = jsonMovie2.get(i);
                        // adding each child node to HashMap key => value
                        map.put("contentid_list", b.getId());
                        map.put("name_list", b.getName());
                        map.put("image_list", b.getImage());
                        putRow(map, b);
                        map.put("isfree_list", b.getFree());
                        menuItems.add(map);
                    }
                    mUserAdapter.notifyDataSetChanged();
                    // Clearing the adapter's loading flag lets the next scroll near the end
                    // trigger another page.
                    mUserAdapter.setLoaded();
                } else {
                    // A null response, including a failed request, removes the placeholder but
                    // leaves isLoading set, so paging stops.
                    menuItems.remove(menuItems.size() - 1);
                    mUserAdapter.notifyItemRemoved(menuItems.size());
                }
            } catch (Exception e) {
                Log.d("TAG", "Error in Load More Movie json");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_see_all);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity = this;

        try {
            Intent intnt = getIntent();
            actionbarTitle = intnt.getStringExtra("catTitle");
            catCode = intnt.getStringExtra("catCode");
            tc = intnt.getIntExtra("tc", 0);
            resolution = intnt.getIntExtra("resolution", 0);
            getSupportActionBar().setTitle(actionbarTitle);
        } catch (NullPointerException e) {
            Log.d("Tag", "Empty field");
        }

        splashbar = findViewById(R.id.splashMovieProgress);
        ThreeBounce threeBounce = new ThreeBounce();
        splashbar.setIndeterminateDrawable(threeBounce);
        mRecyclerView = findViewById(R.id.recycleView);
        // GridLayoutManager is a LinearLayoutManager subclass, which the UserAdapter constructor
        // casts to, so the layout manager must be set before the adapter is created.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), numberOfColumns));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(numberOfColumns, 15, true));
        mUserAdapter = new UserAdapter();
        // An empty list starts the first page request, which shows the spinner until the handler
        // runs.
        if (menuItems.size() == 0) {
            Invoke();
        } else {
            //setadapter
            mRecyclerView.setAdapter(mUserAdapter);
        }

    }

    // What the page lists: series here, single contents in ContentSeeAllActivity
    protected List<SingleVideoJson> parse(JSONObject data) throws Exception {
        // Reads the response's "contents" array; a missing key throws, and the handlers catch and
        // log it.
        return HTTPGateway.getDynamicSerialJSONArray(data.getJSONArray("contents"));
    }

    protected void putRow(HashMap<String, String> map, SingleVideoJson b) {
        map.put("episode_list", b.getEpisodes());
    }

    /**
     * With episode_list "12" this yields " Episodes - 12"; a missing key gives " Episodes - null".
     */
    protected String rowText(HashMap<String, String> home_data) {
        return " Episodes - " + home_data.get("episode_list");
    }

    protected int rowIcon() {
        return R.drawable.ic_format_list_numbered_black_24dp;
    }

    /**
     * Passes the row's id, name, image, episode count and isfree flag plus the page's catCode to
     * the series overview screen.
     */
    protected void open(HashMap<String, String> map) {
        ActionClick.goToSeriesOverViewActivity(activity, map.get("contentid_list"), map.get("name_list"), map.get("image_list"), map.get("episode_list"), catCode, map.get("isfree_list"));
    }

    /**
     * Shows the full-screen spinner before starting the thread; movie_handler hides it when the
     * response arrives.
     */
    public void Invoke() {
        try {
            splashbar.setVisibility(View.VISIBLE);
            RequestThread requestthread = new RequestThread();
            requestthread.start();
        } catch (Exception e) {
            Log.d("TAG", "Error in Requested Thread");
        }
    }

    // Load more method
    public void LoadMoreInvoke() {
        try {
            RequestThreadLoadMore requestthread = new RequestThreadLoadMore();
            requestthread.start();
        } catch (Exception e) {
            Log.d("TAG", "Error in Requested Thread");
        }
    }


    //Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.rtv_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // menu_home finishes the activity and consumes the event; other items, Home/Up included,
        // go to the superclass.
        switch (id) {
            case R.id.menu_home:
                finish();
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        return true;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Reads menuItems directly rather than holding its own copy, so every change must be followed
     * by a notify call.
     */
    class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final int VIEW_TYPE_ITEM = 0;
        private final int VIEW_TYPE_LOADING = 1;

        private OnLoadMoreListener mOnLoadMoreListener;

        private boolean isLoading;
        /**
         * Load-more fires once the last visible position comes within 5 of the item count; with 20
         * items and position 15 visible, 20 <= 20 triggers it.
         */
        private int visibleThreshold = 5;
        private int lastVisibleItem, totalItemCount;

        LinearLayoutManager linearLayoutManager;

        public UserAdapter() {

            linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // isLoading is set after the listener runs and blocks repeat triggers on later
                    // scroll events until setLoaded clears it.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        isLoading = true;
                    }
                }
            });
        }

        public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
            this.mOnLoadMoreListener = mOnLoadMoreListener;
        }


        @Override
        public int getItemViewType(int position) {
            // A null entry is the loading placeholder; every map is a normal series row.
            return menuItems.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == VIEW_TYPE_ITEM) {
                View userView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.video_list_item, parent, false);
                return new UserViewHolder(userView);
            } else if (viewType == VIEW_TYPE_LOADING) {
                View v = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_loading_item, parent, false);
                return new LoadingViewHolder(v);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof UserViewHolder) {

                // getting item data from the list
                HashMap<String, String> home_data = menuItems.get(position);

                ((UserViewHolder) holder).name.setText(home_data.get("name_list"));
                ((UserViewHolder) holder).genre.setText(rowText(home_data));

                TextView t = ((UserViewHolder) holder).genre;
                Drawable img = t.getContext().getResources().getDrawable(rowIcon());
                t.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

                ((UserViewHolder) holder).badge.setVisibility(View.GONE);
                // The badge is considered only when the play status is 0; otherwise it stays
                // hidden from the line above.
                if (CheckUserInfo.getUserPlayStatus() == 0) {
                    String isfree = home_data.get("isfree_list");
                    if (isfree != null) {
                        // contains rather than equals, so a flag of "0" or any string with a 0 in
                        // it shows the badge.
                        if (isfree.contains("0"))
                            ((UserViewHolder) holder).badge.setVisibility(View.VISIBLE);
                        else
                            ((UserViewHolder) holder).badge.setVisibility(View.GONE);
                    }
                }

                // The no_img drawable shows while the image loads and when loading fails.
                Picasso.get()
                        .load(home_data.get("image_list"))
                        .placeholder(R.drawable.no_img)
                        .error(R.drawable.no_img)
                        .into(((UserViewHolder) holder).image);

            } else if (holder instanceof LoadingViewHolder) {

                LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
                // The placeholder in the last position gets a non-indeterminate bar; a loading row
                // anywhere else stays indeterminate.
                if (position == menuItems.size() - 1) {
                    loadingViewHolder.progressBar.setIndeterminate(false);
                } else {
                    loadingViewHolder.progressBar.setIndeterminate(true);
                }
            }
        }

        @Override
        public int getItemCount() {
            // An empty list yields 0, so the grid shows nothing before the first page arrives.
            return menuItems == null ? 0 : menuItems.size();
        }

        public void setLoaded() {
            isLoading = false;
        }
    }


    class LoadingViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {

            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
            ThreeBounce threeBounce = new ThreeBounce();
            progressBar.setIndeterminateDrawable(threeBounce);
        }
    }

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
                    // A holder that is no longer bound returns -1 here, so get throws and the
                    // catch below logs it instead of opening anything.
                    int pos = getAdapterPosition();
                    try {
                        // getting album data of the list
                        HashMap<String, String> map = menuItems.get(pos);
                        idOfSelectedVideo = map.get("contentid_list");

                        // Only a phone number that validates for the stored login type opens the
                        // row; otherwise the user goes to LoginActivity.
                        boolean auth = CheckUserInfo.isValidPhoneNumber(CheckUserInfo.getUserMsisdn(), CheckUserInfo.getUserLoginType());
                        if (!auth) {
                            Intent send = new Intent(activity, LoginActivity.class);
                            activity.startActivity(send);
                        } else {
                            open(map);
                        }
                    } catch (Exception e) {
                        Log.d("Error", "Album onitem click");
                    }
                }
            });
        }
    }

    public class RequestThreadLoadMore extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {

                    // The page advances before the request and is not stepped back when the
                    // request fails.
                    current_page = current_page + 1;
                    load_more_data = ServerUtilities.requestForCatJsonPost(getApplicationContext(), catCode, tc, current_page, resolution);

                } catch (Exception e) {
                    // A null result makes the handler take its branch that only removes the
                    // placeholder.
                    load_more_data = null;
                    Log.d("TAG", "Error in data thread");
                }
            }
            // The message is sent after the field is written, so the handler on the main thread
            // reads this page's result.
            load_more_movie_handler.sendEmptyMessage(0);
        }
    }

    public class RequestThread extends Thread {
        @Override
        public void run() {
            synchronized (this) {
                try {
                    // If the request throws, subc_movie keeps its earlier value, which is null on
                    // first load, and the handler logs that no data was found.
                    subc_movie = ServerUtilities.requestForCatJsonPost(getApplicationContext(), catCode, tc, current_page, resolution);

                } catch (Exception e) {
                    Log.d("TAG", "Error in data thread");
                }
            }
            // The message is sent whether or not the request succeeded, so the handler always
            // hides the spinner.
            movie_handler.sendEmptyMessage(0);
        }
    }
}

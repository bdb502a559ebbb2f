/*
 * Builds the home screen's list of content sections from a server response and caches them in a
 * static list shared across instances. onCreateView either reuses the cached sections or calls
 * Invoke, which shows a spinner and starts RequestThread. That thread fetches content off the main
 * thread and then signals home_handler, which parses the JSON into SectionDataModel rows, binds
 * the adapter and hands the promo entry to MainActivity. Setting the static signback flag makes
 * the next onResume discard the cache and fetch again. The thread writes response and
 * responsePromo, and the handler reads them after it receives the message.
 */
package com.melvedex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.ybq.android.spinkit.style.Circle;
import com.melvedex.R;
import com.melvedex.activity.MainActivity;
import com.melvedex.adapter.RecyclerViewDataAdapter;
import com.melvedex.apicom.CheckUserInfo;
import com.melvedex.apicom.HTTPGateway;
import com.melvedex.apicom.ServerUtilities;
import com.melvedex.model.PromoDataModel;
import com.melvedex.model.SectionDataModel;
import com.melvedex.model.SingleVideoJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {

	FragmentActivity activity;
	ArrayList<HashMap<String, String>> menuItems;
	public static final String FRAGMENT_TAG = "HomeFragment";

	/**
	 * Set from outside to ask for a reload. onResume clears it, so the reload happens once per
	 * request.
	 */
	public static boolean signback = false;
	RecyclerViewDataAdapter adapter;
	RecyclerView recycler_view;
	/**
	 * Static, so the sections survive the fragment being recreated. An empty list means nothing
	 * has been loaded yet.
	 */
	public static ArrayList<SectionDataModel> allDataSet = new ArrayList<>();

	private JSONObject response, responsePromo;
	private List<SingleVideoJson> jsonSingleVideoArray;

	private ProgressBar splashbar;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_home, container, false);

		initViews(rootView);

		// An empty cache triggers a network load. Otherwise the cached sections are bound at once
		// and no request is made.
		if (allDataSet.size() == 0) {
			Invoke();

		} else {
			adapter = new RecyclerViewDataAdapter(activity, allDataSet);
			recycler_view.setAdapter(adapter);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (signback) {
			signback = false;
			// A new list replaces the cache before the refetch, so the adapter bound earlier keeps
			// the old list until the handler binds a new one.
			allDataSet = new ArrayList<>();
			Invoke();
		}
	}

	public void Invoke() {
		try {
			splashbar.setVisibility(View.VISIBLE);
			RequestThread requestThread = new RequestThread();
			requestThread.start();

		} catch (Exception e) {
			Log.d("TAG", "Error in Requested Thread");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Created without a Looper argument while the fragment is being constructed, so handleMessage
	 * runs on that thread's looper, normally the main thread, where views may be changed.
	 */
	Handler home_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			splashbar.setVisibility(View.GONE);
			try {

				// A null response means the request threw, and the user is told the server could
				// not be reached.
				if (response != null) {
					allDataSet.clear();
					JSONArray dataArray = response.getJSONArray("data");
					for (int i = 0; i < dataArray.length(); i++) {
						JSONObject obj = dataArray.getJSONObject(i);
						SectionDataModel dm = new SectionDataModel();
						// Reset for each section, so a section whose contenttype is not 1, 4 or 9
						// keeps null rows and is left out of allDataSet below.
						menuItems = null;

						dm.setCatCode(obj.getString("catcode"));
						dm.setMainCategory(obj.getString("maincategory"));
						dm.setHeaderTitle(obj.getString("catname"));
						dm.setContentType(obj.getInt("contenttype"));
						dm.setContentViewType(obj.getInt("contentviewtype"));
						dm.setTc(obj.getInt("tc"));
						dm.setDt(obj.getInt("dt"));
						dm.setResolution(obj.getInt("resolution"));

						// The content type picks the parser and the keys copied into each row map.
						// Type 1 gives single videos with full metadata, type 4 gives banners with
						// a type key, and type 9 gives serials with an episode key.
						if (obj.getInt("contenttype") == 1) {
							JSONArray jsonArray = obj.getJSONArray("contents");
							jsonSingleVideoArray = HTTPGateway.getDynamicSingleVideoJSONArray(jsonArray);

							menuItems = new ArrayList<>();

							for (int j = 0; j < jsonSingleVideoArray.size(); j++) {
								HashMap<String, String> map = new HashMap<>();
								SingleVideoJson json = jsonSingleVideoArray.get(j);
								map.put("contentid_list", json.getId());
								map.put("name_list", json.getName());
								map.put("image_list", json.getImage());
								map.put("duration_list", json.getDuration());
								map.put("cp_list", json.getCp());
								map.put("genre_list", json.getGenre());
								map.put("catcode_list", json.getCatCode());
								map.put("catname_list", json.getCatName());
								map.put("hd_list", json.getHd());
								map.put("isfree_list", json.getFree());

								menuItems.add(map);

							}

						} else if (obj.getInt("contenttype") == 4) {
							JSONArray jsonArray = obj.getJSONArray("contents");
							jsonSingleVideoArray = HTTPGateway.getDynamicBannerJSONArray(jsonArray);

							menuItems = new ArrayList<>();

							for (int j = 0; j < jsonSingleVideoArray.size(); j++) {
								HashMap<String, String> map = new HashMap<>();
								SingleVideoJson json = jsonSingleVideoArray.get(j);

								map.put("contentid_list", json.getId());
								map.put("name_list", json.getName());
								map.put("catcode_list", json.getCatCode());
								map.put("image_list", json.getImage());
								map.put("type_list", json.getType());
								map.put("isfree_list", json.getFree());
								menuItems.add(map);

							}

						} else if (obj.getInt("contenttype") == 9) {
							JSONArray jsonArray = obj.getJSONArray("contents");
							jsonSingleVideoArray = HTTPGateway.getDynamicSerialJSONArray(jsonArray);

							menuItems = new ArrayList<>();

							for (int j = 0; j < jsonSingleVideoArray.size(); j++) {
								HashMap<String, String> map = new HashMap<>();
								SingleVideoJson json = jsonSingleVideoArray.get(j);

								map.put("contentid_list", json.getId());
								map.put("name_list", json.getName());
								map.put("image_list", json.getImage());
								map.put("episode_list", json.getEpisodes());
								map.put("isfree_list", json.getFree());

								menuItems.add(map);

							}
						}

						dm.setSectionData(menuItems);
						if (menuItems != null) {
							allDataSet.add(dm);
						}
					}

					// The adapter is rebuilt over the whole list rather than notified of changes.
					adapter = new RecyclerViewDataAdapter(activity, allDataSet);
					recycler_view.setAdapter(adapter);

					// The promo is read only after the sections are bound, so a missing promo key
					// skips the campaign image but leaves the list on screen.
					JSONObject promoObject = responsePromo.getJSONObject("promo");
					PromoDataModel promoDataModel = new PromoDataModel();

					promoDataModel.setContentId(promoObject.getString("contentid"));
					promoDataModel.setName(promoObject.getString("name"));
					promoDataModel.setImageLocation(promoObject.getString("image_location"));
					promoDataModel.setIsFree(promoObject.getString("isfree"));
					promoDataModel.setCatCode(promoObject.getString("catcode"));

					MainActivity.getInstance().setCampaignImage(promoDataModel);
				} else {
					Toast.makeText(activity, "Couldn't connect to server", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Log.d("TAG", "Error in home_handler");
			}

		}
	};

	public class RequestThread extends Thread {

		public void run() {

			synchronized (this) {
				try {
					// Both blocking requests run on this background thread. An exception sets
					// response to null, so the handler shows the connection toast.
					response = ServerUtilities.requestForViewContent(getActivity(), CheckUserInfo.getUserMsisdn(),
							"home", "home", "en");

					responsePromo = ServerUtilities.requestForViewContent(getActivity(), CheckUserInfo.getUserMsisdn(),
							"home", "home", "en");

				} catch (Exception e) {
					response = null;
					Log.d("TAG", "Error in requestForHomeFragment");
				}
			}
			// Sent after the requests end, whether they succeeded or failed, so the handler hides
			// the spinner in both cases.
			home_handler.sendEmptyMessage(0);
		}
	}

	public void initViews(View v) {
		splashbar = v.findViewById(R.id.splashHomeProgress);
		Circle circle = new Circle();
		splashbar.setIndeterminateDrawable(circle);

		recycler_view = v.findViewById(R.id.recycler_view_main);
		recycler_view.setNestedScrollingEnabled(false);
		recycler_view.setHasFixedSize(true);

		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recycler_view.setLayoutManager(mLayoutManager);

	}


}

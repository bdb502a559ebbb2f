/*
 * Shows a fixed list of four info entries and opens InfoActivity for the one tapped, passing a
 * display title and a page type as extras.
 */
package com.melvedex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.melvedex.R;
import com.melvedex.activity.InfoActivity;
import com.melvedex.adapter.CustomDrawerAdapter;
import com.melvedex.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

public class InfoFragment extends Fragment {

	List<DrawerItem> dataList;
	CustomDrawerAdapter adapter;
	private ListView listView;

	public static final String FRAGMENT_TAG = "InfoFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_info, container, false);

		// The order in which items are added sets the click positions: 0 is Help, 1 is Privacy
		// Policy, 2 is License and 3 is Version.
		dataList = new ArrayList<DrawerItem>();

		listView = v.findViewById(R.id.list);
		dataList.add(new DrawerItem("Help", R.drawable.ic_help_outline_black_24dp));
		dataList.add(new DrawerItem("Privacy Policy", R.drawable.ic_chrome_reader_mode_black_24dp));
		dataList.add(new DrawerItem("License", R.drawable.ic_verified_user_black_24dp));
		dataList.add(new DrawerItem("Version", R.drawable.ic_perm_device_information_black_24dp));

		adapter = new CustomDrawerAdapter(getActivity(), R.layout.custom_drawer_item, dataList);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// InfoActivity is started on every tap. A position with no matching branch
					// starts it without Title or Type extras.
					Intent i = new Intent(getActivity(), InfoActivity.class);

					if (position == 0) {
						i.putExtra("Title", "Help");
						i.putExtra("Type", "help");

					}else if (position == 7) {
						// no extras for this position

					} else if (position == 1) {

						i.putExtra("Title", "Privacy Policy");
						i.putExtra("Type", "privacy");

					} else if (position == 2) {

						i.putExtra("Title", "License");
						i.putExtra("Type", "license");

					} else if (position == 3) {

						i.putExtra("Title", "Version");
						i.putExtra("Type", "info");

					}

					startActivity(i);
				} catch (Exception e) {
					// If building or starting the activity fails, the error is only logged and the
					// list stays as it was.
					Log.d("TAG", "Error in infoListView OnClickListener");
				}

			}
		});

		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}
}

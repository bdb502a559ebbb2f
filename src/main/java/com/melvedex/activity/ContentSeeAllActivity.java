/*
 * Adapts the SeriesSeeAllActivity see-all page to single contents. It turns the reply into items
 * with getDynamicCatJSONSeeAll and adds each item's duration, category code and hd flag to its row
 * map. Each cell is labelled with the duration beside a clock icon, and a tap opens the content's
 * overview page.
 */
package com.melvedex.activity;

import com.melvedex.R;
import com.melvedex.apicom.HTTPGateway;
import com.melvedex.model.ActionClick;
import com.melvedex.model.SingleVideoJson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * The see-all page of a contents category: SeriesSeeAllActivity's page with single contents in its cells
 */
public class ContentSeeAllActivity extends SeriesSeeAllActivity {

    @Override
    protected List<SingleVideoJson> parse(JSONObject data) {
        return HTTPGateway.getDynamicCatJSONSeeAll(data);
    }

    @Override
    protected void putRow(HashMap<String, String> map, SingleVideoJson b) {
        map.put("duration_list", b.getDuration());
        map.put("catcode_list", b.getCatCode());
        map.put("hd_list", b.getHd());
    }

    @Override
    protected String rowText(HashMap<String, String> home_data) {
        // The leading space separates the text from the icon. For example, a duration of 01:37:20
        // shows as " 01:37:20", which the see-all test expects.
        return " " + home_data.get("duration_list");
    }

    @Override
    protected int rowIcon() {
        return R.drawable.ic_access_time_black_24dp;
    }

    @Override
    protected void open(HashMap<String, String> map) {
        ActionClick.goToContentOverViewActivity(activity, map.get("contentid_list"), map.get("catcode_list"),
                map.get("image_list"), map.get("hd_list"), map.get("isfree_list"));
    }
}

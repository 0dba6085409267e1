package tech.jalrovel.yjxy.adapter.topmenu;

import android.content.Context;

import java.util.List;

/**
 * The course-direction panel: the same checked text rows as GirdDropDownAdapter.
 */
public class ListDropDownAdapter extends GirdDropDownAdapter {
    public ListDropDownAdapter(Context context, List<String> list) {
        super(context, list);
    }
}

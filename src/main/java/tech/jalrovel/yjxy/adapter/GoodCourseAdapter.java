/*
 * Drives a multi-type list. Type 1 is a section header with a title and a "more" child click. Type
 * 2 holds a nested two-column grid of courses whose taps open the course detail screen. Type 3
 * inflates its layout and binds nothing. The item's type, read through the view holder, selects
 * both the layout registered in the constructor and the branch in convert.
 */
package tech.jalrovel.yjxy.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.bean.GoodCourseItem2;

public class GoodCourseAdapter extends BaseMultiItemQuickAdapter<GoodCourseItem2, BaseViewHolder> {
    public GoodCourseAdapter(List data) {
        super(data);
        //绑定 layout 对应的type
        addItemType(1, R.layout.item_more);
        addItemType(2, R.layout.item_recyclerview);
        addItemType(3, R.layout.item_goodcourse_mor);
    }

    @Override
    protected void convert(BaseViewHolder helper, final GoodCourseItem2 item) {
        try {
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.item_title, item.getTitle());
                    helper.addOnClickListener(R.id.item_more);
                    // The divider is hidden only on the header at adapter position 0, so the list
                    // never starts with a line above its first section.
                    if (helper.getAdapterPosition() == 0) {
                        helper.setVisible(R.id.item_line, false);
                    } else {
                        helper.setVisible(R.id.item_line, true);
                    }
                    break;
                case 2:
                    RecyclerView priorityRvMfhk = helper.getView(R.id.item_kcrv);
                    // Nested scrolling is off so the outer list handles all scrolling. A new grid
                    // adapter is created on every bind of this row.
                    priorityRvMfhk.setHasFixedSize(true);
                    priorityRvMfhk.setNestedScrollingEnabled(false);
                    priorityRvMfhk.setLayoutManager(new GridLayoutManager(mContext, 2));
                    MFHK2Adapter mfhkAdapter = new MFHK2Adapter(item.getData());
                    mfhkAdapter.openLoadAnimation();
                    mfhkAdapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            try {
                                // item is final, so the tap reads the id from the course list this
                                // row was bound with, at the tapped grid position.
                                mContext.startActivity(new Intent(mContext, CourseInfoActivity.class)
                                        .putExtra("id", item.getData().get(position).getString("id")));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    priorityRvMfhk.setAdapter(mfhkAdapter);
                    break;
                case 3:

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

/*
 * Read-only variant of the lesson list, using the same two layouts and JSON keys as the selectable
 * list. It registers no click listeners and hides the check view on lesson rows. A lesson with an
 * aliyun_media_id is labelled 已购买 with the lock hidden; a lesson without one shows the lock and
 * hides the label.
 */
package tech.jalrovel.yjxy.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.utils.StringUtil;

public class VideoListAdapter2 extends BaseMultiItemQuickAdapter<GoodCourseItem, BaseViewHolder> {

    public VideoListAdapter2(List data) {
        super(data);
        addItemType(1, R.layout.item_couresdetail_title);
        addItemType(2, R.layout.item_couresdetail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCourseItem item) {
        try {
            switch (helper.getItemViewType()) {
                // Title rows only get their name, and their check view is left as the layout
                // defines it.
                case 1:
                    helper.setText(R.id.couresdetail_item_title, item.getData().getString("name"));
                    break;
                case 2:
                    // The check view is hidden before anything else, so no selection state is
                    // shown and isSelect is never read here.
                    helper.setVisible(R.id.couresdetail_item_gou, false);
                    helper.setText(R.id.couresdetail_item_title, item.getData().getString("name"));

                    String videoId = item.getData().getString("aliyun_media_id");

                    if (!StringUtil.isEmpty(videoId)) {//可观看
                        helper.setVisible(R.id.couresdetail_item_suo, false);
                        helper.setVisible(R.id.couresdetail_item_ksk, true);
                        helper.setText(R.id.couresdetail_item_ksk, "已购买");
                    } else {//不可观看
                        helper.setVisible(R.id.couresdetail_item_suo, true);
                        helper.setVisible(R.id.couresdetail_item_ksk, false);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

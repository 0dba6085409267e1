/*
 * Shows a course's lesson list with section titles (type 1) and lessons (type 2), read from each
 * GoodCourseItem's JSON. Both types register clicks on the check view, and those clicks reach the
 * adapter's item-child click listener. A lesson with a media id is shown as watchable with a fixed
 * check icon. A lesson without one shows a lock and an icon chosen from its isSelect flag, so a
 * selection change appears only after the item's data is updated and the row is rebound.
 */
package tech.jalrovel.yjxy.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import org.json.JSONException;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.utils.StringUtil;

public class VideoListAdapter extends BaseMultiItemQuickAdapter<GoodCourseItem, BaseViewHolder> {

    public VideoListAdapter(List data) {
        super(data);
        addItemType(1, R.layout.item_couresdetail_title);
        addItemType(2, R.layout.item_couresdetail);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodCourseItem item) {
        try {
            switch (helper.getItemViewType()) {
                case 1:
                    helper.addOnClickListener(R.id.couresdetail_item_gou);
                    helper.setText(R.id.couresdetail_item_title, item.getData().getString("name"));
                    break;
                case 2:
                    helper.addOnClickListener(R.id.couresdetail_item_gou);
                    helper.setText(R.id.couresdetail_item_title, item.getData().getString("name"));

                    // getString throws when aliyun_media_id is absent, so every lesson payload
                    // needs this key even when its value is empty.
                    String videoId = item.getData().getString("aliyun_media_id");
                    ImageView gou = helper.getView(R.id.couresdetail_item_gou);
                    if (!StringUtil.isEmpty(videoId)) {//可观看
                        gou.setVisibility(View.VISIBLE);
                        helper.setImageDrawable(R.id.couresdetail_item_gou, mContext.getResources().getDrawable(R.mipmap.orang_gou1));
                        helper.setVisible(R.id.couresdetail_item_suo, false);
                        helper.setVisible(R.id.couresdetail_item_ksk, true);
                        helper.setText(R.id.couresdetail_item_ksk, "可观看");
                    } else {//不可观看
                        gou.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.couresdetail_item_suo, true);
                        helper.setVisible(R.id.couresdetail_item_ksk, false);
                        // isSelect is read only for lessons without a media id. A missing or
                        // non-boolean isSelect throws a JSONException, which leaves the check icon
                        // as the recycled row had it.
                        if (item.getData().getBoolean("isSelect")) {//选中状态
                            helper.setImageDrawable(R.id.couresdetail_item_gou, mContext.getResources().getDrawable(R.mipmap.orang_gou2));
                        } else {//默认状态
                            helper.setImageDrawable(R.id.couresdetail_item_gou, mContext.getResources().getDrawable(R.mipmap.orang_gou0));
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

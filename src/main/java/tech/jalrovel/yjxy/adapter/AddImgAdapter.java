/*
 * Binds image-picker cells. An empty string marks the "add" cell: it shows a fixed gray
 * placeholder and hides the delete badge. Any other string is loaded as an image with the badge
 * visible. Both the image and the badge are registered as child clicks, so the listener must tell
 * the cases apart by view id and by whether the item is empty.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.loader.CornersTransform;

public class AddImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public AddImgAdapter(@Nullable List<String> data) {
        super(R.layout.item_addimg, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        if (StringUtil.isEmpty(item)) {
            ImageView delete = helper.getView(R.id.addimg_delete);
            delete.setVisibility(View.GONE);
            Glide.with(mContext).load(R.mipmap.addimg_adddgray)
                    .transform(new CornersTransform(mContext, 2))
                    .into((ImageView) helper.getView(R.id.addimg_img));
        } else {
            ImageView delete = helper.getView(R.id.addimg_delete);
            delete.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item)
                    .transform(new CornersTransform(mContext, 2))
                    .into((ImageView) helper.getView(R.id.addimg_img));
        }
        helper.addOnClickListener(R.id.addimg_img);
        helper.addOnClickListener(R.id.addimg_delete);
    }
}

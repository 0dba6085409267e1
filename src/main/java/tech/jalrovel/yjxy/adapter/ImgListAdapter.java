/*
 * Binds a list of image URLs to item_img rows, loading each into the row's image view through
 * GlideUtils.
 */
package tech.jalrovel.yjxy.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.utils.GlideUtils;

/**
 * Thumbnails of a painting album, one URL per item.
 */
public class ImgListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImgListAdapter(@Nullable List<String> data) {
        super(R.layout.item_img, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.LoadImage(mContext, item.replaceAll("\\\\", ""), helper.getView(R.id.mstj_itme_img), 5);
    }
}

/*
 * Supplies banner page views as a Holder<String>. createView inflates one page and keeps its
 * ImageView in headerPic, and UpdateUI parses the string as a Uri and loads it into that view with
 * Glide.
 */
package tech.jalrovel.yjxy.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tech.jalrovel.yjxy.R;

public class MainBannerAdapter implements Holder<String> {

    /**
     * Assigned only in createView, so UpdateUI must run on the same instance after createView has
     * returned.
     */
    private ImageView headerPic;

    /**
     * 初始化view
     */
    @Override
    public View createView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //初始化view
        View view = inflater.inflate(R.layout.adapter_banner_item_img, null);
        headerPic = view.findViewById(R.id.iv_header_ad);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, String data) {
        // DiskCacheStrategy.SOURCE keeps the downloaded source data on disk, and
        // skipMemoryCache(false) leaves Glide's memory cache in use.
        Glide.with(context).load(Uri.parse(data)).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .skipMemoryCache(false).into(headerPic);
    }
}

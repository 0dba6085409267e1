/*
 * Shows images full screen in a ViewPager whose PhotoAdapter reads the paths list, with a counter
 * kept in step with the page. init fills paths before it sets the adapter, so the pager has the
 * right count from the start. The counter is written once for the starting page and after that by
 * the page listener. The painting bar with title, avatar and like icon is only made visible when
 * an id extra is present.
 */
package tech.jalrovel.yjxy.activity.me.couresdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;

/**
 * Full-screen image viewer: swipes through "paths", opened at "currentPosition". With the painting
 * extras from ImgViewActivity ("id", "avatar_url", "isZan", "title") it also shows the title, the
 * author's avatar and whether the painting is liked. A tap on the image closes it.
 */
public class PhotoActivity extends BaseActivity {

    @BindView(R.id.photo_pager)
    ViewPager photoPager;
    @BindView(R.id.photo_num)
    TextView photoNum;
    @BindView(R.id.photo_painting)
    LinearLayout photoPainting;
    @BindView(R.id.photo_avatar)
    ImageView photoAvatar;
    @BindView(R.id.photo_title)
    TextView photoTitle;
    @BindView(R.id.photo_zan)
    ImageView photoZan;

    private List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the window is laid out without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The sender puts a serializable list of strings; when the extra is missing, paths stays
        // empty.
        List<String> list = (List<String>) getIntent().getSerializableExtra("paths");
        if (list != null) {
            paths.addAll(list);
        }
        photoPager.setAdapter(new PhotoAdapter());
        photoPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position counts from zero, so index 2 of 5 images is shown as 3/5.
                photoNum.setText((position + 1) + "/" + paths.size());
            }
        });
        int currentPosition = getIntent().getIntExtra("currentPosition", 0);
        photoPager.setCurrentItem(currentPosition);
        photoNum.setText((currentPosition + 1) + "/" + paths.size());

        // Only ImgViewActivity sends a painting id; the moments screens send the images alone.
        if (!StringUtil.isEmpty(getIntent().getStringExtra("id"))) {
            photoPainting.setVisibility(View.VISIBLE);
            photoTitle.setText(getIntent().getStringExtra("title"));
            GlideUtils.LoadCircleImage(mContext, getIntent().getStringExtra("avatar_url"), photoAvatar);
            // Only shows the liked state passed in; nothing here changes it.
            photoZan.setImageResource(getIntent().getBooleanExtra("isZan", false)
                    ? R.mipmap.item_good_true : R.mipmap.item_good);
        }
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new ImageView is made for every page. destroyItem removes it, so pages are rebuilt
            // as the pager drops and recreates them.
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping any image closes the viewer.
                    finish();
                }
            });
            Glide.with(mContext).load(paths.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void bindEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View view) {

    }
}

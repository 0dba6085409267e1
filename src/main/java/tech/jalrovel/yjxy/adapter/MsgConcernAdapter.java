/*
 * Multi-type adapter for a feed of GoodCourseItem posts, each wrapping a JSONObject from
 * getData(). Only view type 1 is bound. Binding registers child clicks, fills the name, date and
 * counts, lays out the expandable content once the row has a width, and sets the like icon and
 * avatar. It then chooses between no image, one image, or a three-column grid of images. Taps on
 * images open PhotoActivity with all image URLs. A tap on the grid RecyclerView opens
 * MsgDetailActivity with the post id. The isShowGz flag, changed through setShowGz, gates the
 * follow button.
 */
package tech.jalrovel.yjxy.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.PhotoActivity;
import tech.jalrovel.yjxy.activity.msg.MsgDetailActivity;
import tech.jalrovel.yjxy.bean.GoodCourseItem;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ExpandTextView;

public class MsgConcernAdapter extends BaseMultiItemQuickAdapter<GoodCourseItem, BaseViewHolder> {
    /**
     * Read on every bind, so a change affects only rows bound after it. Rows already on screen
     * change only when they are rebound.
     */
    private boolean isShowGz = true;

    public MsgConcernAdapter(List data) {
        super(data);
        // Types 1, 2 and 3 all inflate item_msg_msg1, but convert fills only type 1. Rows of type
        // 2 or 3 therefore show the layout just as inflated.
        addItemType(1, R.layout.item_msg_msg1);
        addItemType(2, R.layout.item_msg_msg1);
        addItemType(3, R.layout.item_msg_msg1);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final GoodCourseItem item) {
        switch (helper.getItemViewType()) {
            case 1:

                try {
                    // Taps on these child views go to the listener set with
                    // setOnItemChildClickListener, not to the item click listener.
                    helper.addOnClickListener(R.id.item_msg_img_good);
                    helper.addOnClickListener(R.id.item_msg_msg_guanzhu);
                    helper.addOnClickListener(R.id.item_msg_img_msg);
                    helper.addOnClickListener(R.id.item_msg_img_share);
                    helper.addOnClickListener(R.id.item_msg_msg_content);
                    helper.addOnClickListener(R.id.item_msg_msg_icon);
                    helper.addOnClickListener(R.id.item_msg_msg_img);

                    helper.setText(R.id.item_msg_msg_name, item.getData().optString("sender_name"));
                    helper.setText(R.id.item_msg_msg_date, item.getData().optString("create_time"));
                    // Counts may arrive as decimals; removing ".0" turns "12.0" into "12".
                    helper.setText(R.id.item_msg_msg_good, item.getData().optString("zan_times").replace(".0", ""));
                    helper.setText(R.id.item_msg_msg_msg, item.getData().optString("comment_times").replace(".0", ""));
                    helper.setText(R.id.item_msg_msg_shar, item.getData().optString("share_times").replace(".0", ""));
                    // optInt falls back to 0 for a missing key. A missing is_teacher hides the
                    // button, while a missing is_follow_teacher does not block it.
                    helper.setVisible(R.id.item_msg_msg_guanzhu,
                            isShowGz && item.getData().optInt("is_follow_teacher") == 0
                                    && item.getData().optInt("is_teacher") == 1);

                    final LinearLayout linearLayout = helper.getView(R.id.item_msg_icon_layout);
                    // getWidth returns 0 before the row is laid out. The width is therefore read
                    // in a posted Runnable and passed to ExpandTextView before its text is set.
                    linearLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            int width = linearLayout.getWidth();
                            ExpandTextView tvContent = helper.getView(R.id.item_msg_msg_content);
                            tvContent.initWidth(width);
                            // Empty content hides the view, but setCloseText still runs with the
                            // empty string. Content shows it again in a recycled row.
                            helper.setVisible(R.id.item_msg_msg_content, !StringUtil.isEmpty(item.getData().optString("content")));
                            tvContent.setCloseText(item.getData().optString("content"));
                        }
                    });
                    // getInt throws on a missing is_like, and the catch then skips the avatar and
                    // all image handling for this row.
                    if (1 == item.getData().getInt("is_like")) {
                        helper.setImageDrawable(R.id.item_msg_img_good, mContext.getResources().getDrawable(R.mipmap.item_good_true));
                    } else {
                        helper.setImageDrawable(R.id.item_msg_img_good, mContext.getResources().getDrawable(R.mipmap.item_good));
                    }
                    String imgurl = item.getData().getString("sender_avatar").replaceAll("\\\\", "");
                    GlideUtils.LoadCircleImage(mContext, imgurl.replaceAll("\\\\", ""), helper.getView(R.id.item_msg_msg_icon));
                    // imgs is a JSON array stored as a string with escaping backslashes. Stripping
                    // them lets JSONArray parse it.
                    String imgs = item.getData().getString("imgs").replaceAll("\\\\", "");
                    RecyclerView recyclerView = helper.getView(R.id.item_msg1_rv);
                    // Set on the grid RecyclerView itself. It opens MsgDetailActivity with the
                    // post id as the "id" extra, or "" if the id is absent.
                    recyclerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mContext.startActivity(new Intent(mContext, MsgDetailActivity.class).putExtra("id", item.getData().optString("id")));
                        }
                    });
                    // With no images, both image views are hidden and convert returns at once,
                    // which ends the bind for this row.
                    if (StringUtil.isEmpty(imgs)) {
                        helper.setVisible(R.id.item_msg_msg_img, false);
                        recyclerView.setVisibility(View.GONE);
                        return;
                    }
                    JSONArray imgJson = new JSONArray(imgs);
                    final List<JSONObject> imgData = new ArrayList<>();


                    // More than one image uses the grid; for example, 4 images fill one row of 3
                    // and a row of 1. A new ImgFangAdapter is created on every bind.
                    if (imgJson != null && imgJson.length() > 1) {
                        recyclerView.setVisibility(View.VISIBLE);
                        helper.setVisible(R.id.item_msg_msg_img, false);
                        imgData.addAll(Utils.jsonGetList(imgJson));
                        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
                        ImgFangAdapter imgAdapter = new ImgFangAdapter(imgData);
                        recyclerView.setAdapter(imgAdapter);
                        imgAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // The handler rebuilds the URL list from imgData, with backslashes
                                // removed, and passes the tapped position, so PhotoActivity opens
                                // at that image.
                                List<String> list = new ArrayList<>();
                                for (int i = 0; i < imgData.size(); i++) {
                                    String url = imgData.get(i).optString("image").replaceAll("\\\\", "");
                                    list.add(url);
                                }

                                // list is an ArrayList, which is Serializable, so the cast holds
                                // for the paths extra.
                                mContext.startActivity(new Intent(mContext, PhotoActivity.class)
                                        .putExtra("paths", (Serializable) list).putExtra("currentPosition", position));
                            }
                        });
                    } else if (imgJson != null && imgJson.length() == 1) {
                        // Exactly one image shows image_thumbnail in the single ImageView and
                        // hides the grid. If jsonGetList returns nothing, the single view is
                        // hidden as well.
                        recyclerView.setVisibility(View.GONE);
                        helper.setVisible(R.id.item_msg_msg_img, true);
                        imgData.addAll(Utils.jsonGetList(imgJson));
                        if (imgData.size() > 0) {
                            GlideUtils.LoadImage(mContext, imgData.get(0).getString("image_thumbnail").replaceAll("\\\\", ""), helper.getView(R.id.item_msg_msg_img), 5);
                        } else {
                            helper.setVisible(R.id.item_msg_msg_img, false);
                        }
                    } else {
                        // An empty array "[]" lands here and hides both image views.
                        helper.setVisible(R.id.item_msg_msg_img, false);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * Changes whether the follow button may show. Existing rows update only after the adapter is
     * notified and rebinds them.
     */
    public void setShowGz(boolean showGz) {
        isShowGz = showGz;
    }
}

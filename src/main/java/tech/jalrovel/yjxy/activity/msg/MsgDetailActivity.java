/*
 * Shows one moment, loaded by the "id" intent extra, with its author, text, images,
 * like/comment/share counts and its comment list, and lets the user like or unlike it, comment on
 * it or on a comment, and share it. onCreate binds the views, builds the comment list and calls
 * getMomentsDetailById, which fills the header views and refills msgData, the list that
 * friendMsgAdapter renders. The fields targetId, receiverID and receiverName hold the current
 * reply target. The detail load, the comment icon, a tapped comment row and the adapter callback
 * each overwrite them, and the send button passes them with the moment id to comment(). After a
 * successful comment the detail is loaded again, so the new comment appears and the reply target
 * returns to the moment.
 */
package tech.jalrovel.yjxy.activity.msg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.me.couresdetail.PhotoActivity;
import tech.jalrovel.yjxy.adapter.FriendMsgAdapter;
import tech.jalrovel.yjxy.adapter.ImgAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.utils.Utils;
import tech.jalrovel.yjxy.view.ExpandTextView;
import tech.jalrovel.yjxy.view.ToastView;

public class MsgDetailActivity extends BaseActivity {
    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.item_msg_msg_icon)
    ImageView itemMsgMsgIcon;
    @BindView(R.id.item_msg_icon_layout)
    LinearLayout itemMsgIconLayout;
    @BindView(R.id.item_msg_msg_name)
    TextView itemMsgMsgName;
    @BindView(R.id.item_msg_msg_date)
    TextView itemMsgMsgDate;
    @BindView(R.id.item_msg_msg_content)
    ExpandTextView itemMsgMsgContent;
    @BindView(R.id.item_msg_msg_img)
    ImageView itemMsgMsgImg;
    @BindView(R.id.item_msg1_rv)
    RecyclerView itemMsg1Rv;
    @BindView(R.id.item_msg_imgdetail_good)
    ImageView itemMsgImgGood;
    @BindView(R.id.item_msg_msg_good)
    TextView itemMsgMsgGood;
    @BindView(R.id.item_msg_img_msg)
    ImageView itemMsgImgMsg;
    @BindView(R.id.item_msg_msg_msg)
    TextView itemMsgMsgMsg;
    @BindView(R.id.item_msg_img_share)
    ImageView itemMsgImgShare;
    @BindView(R.id.item_msg_msg_shar)
    TextView itemMsgMsgShar;
    @BindView(R.id.item_msg_msg_scrollview)
    ScrollView itemMsgMsgScrollview;
    @BindView(R.id.msg_detail_rv)
    RecyclerView msgDetailRv;
    @BindView(R.id.msg_detail_push)
    TextView msgDetailPush;
    @BindView(R.id.msg_detail_edit)
    EditText msgDetailEdit;
    @BindView(R.id.msg_detail_editlayout)
    LinearLayout msgDetailEditlayout;
    @BindView(R.id.item_msg_msg_lookall)
    TextView itemMsgMsgLookall;
    /**
     * Renders msgData. It is created in initMstjRv, which must run before any detail response
     * calls notifyDataSetChanged on it.
     */
    private FriendMsgAdapter friendMsgAdapter;
    /**
     * Moment id, read from the intent on every detail load. It is sent with like, unlike and
     * share, and as momentsID when commenting. It stays empty until the first load.
     */
    private String id = "";
    private boolean isOpen = false;
    /**
     * URL of the only image when the moment has exactly one, with backslashes stripped. Tapping
     * the single image opens it; in other cases it stays empty.
     */
    private String imgUrl = "";
    /**
     * Comment objects from the response's commentsList. The adapter holds this same list, so it is
     * cleared and refilled in place rather than replaced.
     */
    private List<JSONObject> msgData = new ArrayList<>();
    /**
     * The latest "data" object from the detail response. It is null until a load succeeds, which
     * the comment and share click cases check before using it.
     */
    private JSONObject moment;

    /**
     * Reply target for the next comment: the id being answered, its sender id and its sender name.
     * The load sets them to the moment itself; a tapped comment row or the adapter callback
     * switches them to that comment.
     */
    private String targetId = "";
    private String receiverID = "";
    private String receiverName = "";
    /**
     * 1 when the moment is liked, otherwise 0. It is set from the load and changed only after the
     * server accepts a like or unlike; a tap on the like icon reads it to choose zan or cancelZan.
     */
    private int is_like = 0;
    /**
     * Like count behind the shown number. For example, a load with zan_times 5 shows 5, a
     * successful zan shows 6, and a later successful cancelZan shows 5 again.
     */
    private int goodNum = 0;
    private int msgNum = 0;
    private int shareNum = 0;

    @Override
    protected void initView() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        ButterKnife.bind(this);
        titleTitle.setText("动态详情");
        initMstjRv();
        getMomentsDetailById();
        // When the input loses focus the input bar is hidden. Every path that picks a reply target
        // makes it visible again and requests focus.
        msgDetailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    msgDetailEditlayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status bar text and the primary bar colour are applied only where the device
        // supports dark status bar font; elsewhere the base setup stands.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
        }
    }

    /**
     * Builds the comment list as a one-column grid. Nested scrolling is turned off so the list
     * moves with the outer ScrollView instead of scrolling on its own.
     */
    private void initMstjRv() {
        msgDetailRv.setHasFixedSize(true);
        msgDetailRv.setNestedScrollingEnabled(false);
        msgDetailRv.setLayoutManager(new GridLayoutManager(mContext, 1));
        friendMsgAdapter = new FriendMsgAdapter(msgData, new MessageCallBack() {
            @Override
            public void msgData(String targetId, String receiverId, String receiverName) {
                // Choosing the target that is already selected clears the draft. Choosing a
                // different target keeps whatever text is already typed.
                if (targetId.equals(MsgDetailActivity.this.targetId)) {
                    msgDetailEdit.setText("");
                }
                MsgDetailActivity.this.targetId = targetId;
                MsgDetailActivity.this.receiverID = receiverId;
                MsgDetailActivity.this.receiverName = receiverName;
                msgDetailEditlayout.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(MsgDetailActivity.this, msgDetailEdit);
            }
        });
        friendMsgAdapter.openLoadAnimation();
        friendMsgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped row becomes the reply target: its "id" goes to targetId and its sender
                // to the receiver fields. The draft is cleared only when the same row is tapped
                // again.
                if (msgData.get(position).optString("id").equals(targetId)) {
                    msgDetailEdit.setText("");
                }
                targetId = msgData.get(position).optString("id");
                receiverID = msgData.get(position).optString("sender_id");
                receiverName = msgData.get(position).optString("sender_name");
                msgDetailEditlayout.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(MsgDetailActivity.this, msgDetailEdit);
            }
        });
        msgDetailRv.setAdapter(friendMsgAdapter);
    }

    /**
     * Posts a comment as form fields. momentsID is always the moment id, while targetId and the
     * receiver fields say which item is being answered.
     */
    private void comment(String targetId, String content, String receiverID, String receiverName, String momentsID) {
        ViseHttp.POST("https://api.app.example/moments/comment")
                .addForm("targetId", targetId)
                .addForm("content", content)
                .addForm("receiverID", receiverID)
                .addForm("receiverName", receiverName)
                .addForm("momentsID", momentsID)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        // Only success == 1 counts. On success the input bar is hidden, the detail
                        // is reloaded, the draft is cleared and the view scrolls back to the top.
                        // onFail only closes the loading dialog.
                        if (data.getSuccess() == 1) {
                            toast("评论成功");
                            hideKeyboard();
                            msgDetailEditlayout.setVisibility(View.GONE);
                            hideKeyboard();
                            getMomentsDetailById();
                            msgDetailEdit.setText("");
                            // The scroll is posted so it runs after the pending layout pass rather
                            // than during this callback.
                            itemMsgMsgScrollview.post(new Runnable() {
                                public void run() {
                                    itemMsgMsgScrollview.fullScroll(ScrollView.FOCUS_UP);
                                }
                            });
                        } else {
                            toast("评论失败");
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindEvent() {

    }

    /**
     * Shows the loading dialog and posts the like request. On success it sets is_like to 1, swaps
     * to the filled icon and pre-increments goodNum, so the new count is what gets shown. The
     * dialog is closed on both success and failure.
     */
    private void zan() {
        showLoding(true);
        ViseHttp.POST("https://api.app.example/moments/zan")
                .addForm("id", id)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        if (data.getSuccess() == 1) {
                            is_like = 1;
                            itemMsgImgGood.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.item_good_true));
                            itemMsgMsgGood.setText("" + ++goodNum);
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    /**
     * Mirrors zan: on server success is_like becomes 0, goodNum drops by one and the plain icon
     * returns. The loading dialog is closed on both outcomes.
     */
    private void cancelZan() {
        showLoding(true);
        ViseHttp.POST("https://api.app.example/moments/cancelZan")
                .addForm("id", id)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        if (data.getSuccess() == 1) {
                            is_like = 0;
                            --goodNum;
                            itemMsgImgGood.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.item_good));
                            itemMsgMsgGood.setText("" + goodNum);
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
    }

    private void getMomentsDetailById() {
        // A missing or empty id finishes the activity without making any request.
        id = getIntent().getStringExtra("id");
        if (StringUtil.isEmpty(id)) {
            finish();
        } else {
            showLoding(true);
            ViseHttp.POST("https://api.app.example/moments/getMomentsDetailById")
                    .addForm("id", id)
                    .request(new ACallback<String>() {
                        @Override
                        public void onSuccess(String json) {
                            try {
                                // The body is parsed by hand as a String. Anything other than
                                // success == 1 shows a failure toast and leaves the views
                                // unchanged.
                                JSONObject jsonObject = new JSONObject(json);
                                if (jsonObject.getInt("success") == 1) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    moment = data;
                                    // The draft is cleared when the moment's moments_id equals the
                                    // current targetId. After that the reply target is reset to
                                    // the moment itself.
                                    if (moment.optString("moments_id").equals(targetId)) {
                                        msgDetailEdit.setText("");
                                    }
                                    targetId = moment.optString("id");
                                    receiverID = moment.optString("sender_id");
                                    receiverName = moment.optString("sender_name");
                                    msgDetailEditlayout.setVisibility(View.VISIBLE);
                                    GlideUtils.LoadCircleImage(mContext, data.optString("sender_avatar"), itemMsgMsgIcon);
                                    itemMsgMsgName.setText(data.optString("sender_name"));
                                    itemMsgMsgDate.setText(data.optString("create_time"));
                                    // Each counter is shown as its raw string and kept as an int.
                                    // optInt gives 0 for a missing or non-numeric value.
                                    itemMsgMsgGood.setText(data.optString("zan_times"));
                                    goodNum = data.optInt("zan_times");
                                    msgNum = data.optInt("comment_times");
                                    shareNum = data.optInt("share_times");
                                    itemMsgMsgMsg.setText(data.optString("comment_times"));
                                    itemMsgMsgShar.setText(data.optString("share_times"));
                                    // Posted so the icon row has its measured width; the
                                    // expandable text receives that width before its collapsed
                                    // text is set.
                                    itemMsgIconLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            itemMsgMsgContent.initWidth(itemMsgIconLayout.getWidth());
                                            itemMsgMsgContent.setCloseText(data.optString("content"));
                                        }
                                    });
                                    // getInt and getString throw when a key is missing. The rest
                                    // of the binding is then skipped, but closeLoding after the
                                    // catch still runs.
                                    is_like = data.getInt("is_like");
                                    if (1 == data.getInt("is_like")) {
                                        itemMsgImgGood.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.item_good_true));
                                    } else {
                                        itemMsgImgGood.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.item_good));
                                    }
                                    // "imgs" is a string that holds a JSON array. Backslashes are
                                    // removed from it before it is parsed.
                                    String imgs = data.getString("imgs").replaceAll("\\\\", "");
                                    if (!StringUtil.isEmpty(imgs)) {
                                        JSONArray imgJson = new JSONArray(imgs);
                                        List<JSONObject> imgData = new ArrayList<>();
                                        // More than one image goes to a three-column grid. Exactly
                                        // one goes to the single ImageView and is stored in
                                        // imgUrl. An empty array hides both views.
                                        if (imgJson != null && imgJson.length() > 1) {
                                            itemMsg1Rv.setVisibility(View.VISIBLE);
                                            itemMsgMsgImg.setVisibility(View.GONE);
                                            imgData.addAll(Utils.jsonGetList(imgJson));
                                            itemMsg1Rv.setNestedScrollingEnabled(false);
                                            itemMsg1Rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                                            ImgAdapter imgAdapter = new ImgAdapter(imgData);
                                            itemMsg1Rv.setAdapter(imgAdapter);
                                            imgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                @Override
                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                    // Builds the full list of cleaned image URLs so
                                                    // PhotoActivity can page through all of them,
                                                    // starting at the tapped position.
                                                    List<String> paths = new ArrayList<>();
                                                    for (int i = 0; i < imgData.size(); i++) {
                                                        String url = imgData.get(i).optString("image").replaceAll("\\\\", "");
                                                        paths.add(url);
                                                    }
                                                    mContext.startActivity(new Intent(mContext, PhotoActivity.class)
                                                            .putExtra("paths", (Serializable) paths)
                                                            .putExtra("currentPosition", position)
                                                    );
                                                }
                                            });
                                        } else if (imgJson != null && imgJson.length() == 1) {
                                            itemMsg1Rv.setVisibility(View.GONE);
                                            itemMsgMsgImg.setVisibility(View.VISIBLE);
                                            imgData.addAll(Utils.jsonGetList(imgJson));
                                            if (imgData.size() > 0) {
                                                imgUrl = imgData.get(0).getString("image").replaceAll("\\\\", "");
                                                GlideUtils.LoadImage(mContext, imgData.get(0).getString("image").replaceAll("\\\\", ""), itemMsgMsgImg);
                                            } else {
                                                itemMsgMsgImg.setVisibility(View.GONE);
                                            }
                                        } else {
                                            itemMsgMsgImg.setVisibility(View.GONE);
                                            itemMsg1Rv.setVisibility(View.GONE);
                                        }
                                    } else {
                                        itemMsgMsgImg.setVisibility(View.GONE);
                                        itemMsg1Rv.setVisibility(View.GONE);
                                    }
                                    // The list is emptied on every load. The adapter is notified
                                    // only when at least one comment arrived.
                                    msgData.clear();
                                    JSONArray commentsList = data.getJSONArray("commentsList");
                                    if (commentsList != null && commentsList.length() > 0) {
                                        for (int i = 0; i < commentsList.length(); i++) {
                                            JSONObject comment = commentsList.getJSONObject(i);
                                            // Each comment is tagged "isOpen" false, so any
                                            // expanded state resets on every reload.
                                            comment.put("isOpen", false);
                                            msgData.add(comment);
                                        }
                                        friendMsgAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    ToastView.show(mContext, "数据请求失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached after both a parsed response and a JSON error, so the
                            // loading dialog is closed either way.
                            closeLoding();
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            closeLoding();
                        }
                    });
        }
    }

    @Override
    protected void processClick(View view) {

    }

    @OnClick({2131755777, 2131755320, 2131755323, 2131755325, 2131755328, 2131755330, 2131755332, 2131755337})
    public void onViewClicked(View view) {
        // Dispatches clicks from the bound views by view id.
        switch (view.getId()) {
            case R.id.item_msg_msg_img:
                // Opens the single image at position 0. imgUrl is set only when the moment has
                // exactly one image.
                List<String> paths = new ArrayList<>();
                paths.add(imgUrl);
                mContext.startActivity(new Intent(mContext, PhotoActivity.class)
                        .putExtra("paths", (Serializable) paths)
                        .putExtra("currentPosition", 0)
                );
                break;
            case R.id.item_msg_imgdetail_good:
                // is_like decides the request. The flag and the count change only in the success
                // callbacks.
                if (is_like == 0) {
                    zan();
                } else {
                    cancelZan();
                }
                break;
            case R.id.item_msg_img_msg:
                // The comment icon targets the moment itself, using the same fields the detail
                // load sets; until that load has succeeded, it does nothing.
                if (moment == null) {
                    break;
                }
                if (moment.optString("moments_id").equals(targetId)) {
                    msgDetailEdit.setText("");
                }
                targetId = moment.optString("id");
                receiverID = moment.optString("sender_id");
                receiverName = moment.optString("sender_name");
                msgDetailEditlayout.setVisibility(View.VISIBLE);
                showSoftInputFromWindow(MsgDetailActivity.this, msgDetailEdit);
                break;
            case R.id.item_msg_img_share:
                if (moment == null) {
                    break;
                }
                // The author's avatar URL becomes the share image.
                showShare(moment.optString("sender_avatar"));
                break;
            case R.id.title_back:
                // The keyboard is hidden before finishing so it does not stay up over the previous
                // screen.
                hideKeyboard();
                finish();
                break;
            case R.id.msg_detail_push:
                // An empty draft, as judged by StringUtil.isEmpty, only shows a prompt. Otherwise
                // the text is sent with the current reply target and the moment id.
                if (StringUtil.isEmpty(msgDetailEdit.getText().toString())) {
                    toast("请输入内容");
                } else {
                    comment(targetId, msgDetailEdit.getText().toString(), receiverID, receiverName, id);
                }
                break;
        }
    }

    /**
     * 强制弹起键盘
     *
     * @param editText EditText
     */
    public static void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The view is made focusable and given focus before the forced show, because the input
        // method shows the keyboard for the focused view.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        /*隐藏键盘*/
        InputMethodManager imm = (InputMethodManager) msgDetailEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only while the input method is active, using the application
        // window token of the input field.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(msgDetailEdit.getApplicationWindowToken(), 0);
        }
    }

    /**
     * Builds the one-key share dialog for this moment; its text includes the author name currently
     * shown. When a platform reports completion, the share is sent to the server, and on success
     * the shown share count goes up by one. Error and cancel are ignored.
     */
    private void showShare(String userIcon) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 标题
        oks.setTitle("动态详情");
        // 标题链接
        oks.setTitleUrl("https://www.app.example");
        // 分享文本
        oks.setText("示例学院名师" + itemMsgMsgName.getText().toString() + "动态消息分享");
        // 链接
        oks.setUrl("https://www.app.example");
        // 图片的网络路径
        oks.setImageUrl(userIcon);
        // 分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl("https://www.app.example");

        // 设置分享事件回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                ViseHttp.POST("https://api.app.example/moments/share")
                        .addForm("id", id)
                        .request(new ACallback<JsonRespons>() {
                            @Override
                            public void onSuccess(JsonRespons data) {
                                if (data.getSuccess() == 1) {
                                    // The count is parsed from the text currently shown, not from
                                    // shareNum, so "3" becomes "4" while shareNum keeps its loaded
                                    // value.
                                    int num = Integer.valueOf(itemMsgMsgShar.getText().toString());
                                    itemMsgMsgShar.setText("" + ++num);
                                }
                            }

                            @Override
                            public void onFail(int errCode, String errMsg) {
                                closeLoding();
                            }
                        });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * Lets the comment adapter hand back a target id, receiver id and receiver name. The
     * implementation in initMstjRv makes them the reply target and opens the input bar with the
     * keyboard.
     */
    public interface MessageCallBack {
        void msgData(String targetId, String receiverId, String receiverName);
    }
}

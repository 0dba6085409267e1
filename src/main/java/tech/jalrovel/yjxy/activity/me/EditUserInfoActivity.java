/*
 * Edits a student's avatar, nickname and real name, and saves them with one or two requests.
 * Tapping the avatar opens the system image picker. onActivityResult copies the chosen image into
 * the cache, decodes it scaled down, and shows it in the crop overlay. Confirming the crop writes
 * a square JPEG and records it in avatarFile. Saving uploads that file first when there is one and
 * passes the returned URL to updateUserInfo; with no new avatar it calls updateUserInfo directly.
 */
package tech.jalrovel.yjxy.activity.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import tech.jalrovel.yjxy.MyApplication;
import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.activity.msg.CreateMsgActivity;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.base.UserInfo;
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.SPUtils;
import tech.jalrovel.yjxy.utils.StringUtil;
import tech.jalrovel.yjxy.view.clipiconview.ClipRelativeLayout;

/**
 * 编辑资料 (students): avatar picked from the album and cropped in the ClipRelativeLayout, nickname
 * and real name. Saved on the server and in the stored UserInfo, which MeFragment reads on resume.
 */
public class EditUserInfoActivity extends BaseActivity {
    /**
     * The request code for the album pick; onActivityResult ignores results that carry any other
     * code.
     */
    static final int REQUEST_ALBUM = 2;

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.edituser_avatar)
    ImageView edituserAvatar;
    @BindView(R.id.edituser_nickname)
    EditText edituserNickname;
    @BindView(R.id.edituser_realname)
    EditText edituserRealname;
    @BindView(R.id.edituser_clip_layout)
    FrameLayout edituserClipLayout;
    @BindView(R.id.edituser_clip)
    ClipRelativeLayout edituserClip;

    /** The cropped avatar waiting for upload; null while the avatar is unchanged. */
    private File avatarFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        ButterKnife.bind(this);
        titleTitle.setText("编辑资料");
        titleEdit.setText("保存");
        // The fields are filled from the stored user, and getNickName is called on it, so this
        // screen needs a stored user.
        UserInfo userInfo = MyApplication.getUserInfo();
        edituserNickname.setText(userInfo.getNickName());
        edituserRealname.setText(userInfo.getRealName());
        // An empty avatar URL falls back to the bundled me_icon, drawn as a circle like a loaded
        // avatar.
        if (StringUtil.isEmpty(userInfo.getAvatarUrl())) {
            GlideUtils.LoadCircleImage(mContext, R.mipmap.me_icon, edituserAvatar);
        } else {
            GlideUtils.LoadCircleImage(mContext, userInfo.getAvatarUrl(), edituserAvatar);
        }
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true).barColor(R.color.colorPrimary).init();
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
    protected void processClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or missing data returns before any file is touched,
        // leaving the overlay hidden.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The picked content is copied into the cache to get a file path for BitmapFactory; on
        // null the overlay stays hidden.
        File file = CreateMsgActivity.copyToCache(this, data.getData());
        if (file == null) {
            return;
        }
        // Scaled down on decoding so a camera-sized photo fits in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight, without decoding the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The sample size is the longer side divided by 1080, at least 1. For example, 4000x3000
        // gives 4000/1080 = 3, while 1000x800 gives 0, raised to 1, so the image is decoded at
        // full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1080);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // If the file cannot be decoded, the bitmap is null and the overlay is not shown.
        if (bitmap != null) {
            edituserClip.setClipImageBitmap(bitmap);
            edituserClipLayout.setVisibility(View.VISIBLE);
        }
    }

    private void clipAvatar() {
        // Takes the square crop from the overlay's current framing of the bitmap.
        Bitmap bitmap = edituserClip.clipSquareBitmap();
        // The timestamp in the name keeps each crop in its own cache file instead of overwriting
        // the last one.
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the stream before the file is used below.
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // If the write fails, avatarFile keeps its earlier value and the overlay stays open.
            e.printStackTrace();
            return;
        }
        avatarFile = file;
        edituserClipLayout.setVisibility(View.GONE);
        // The preview loads the local file directly, not as a circle like the GlideUtils calls in
        // onCreate.
        Glide.with(mContext).load(file).into(edituserAvatar);
    }

    private void save() {
        // Loading is shown before the branch, so both paths share the one dialog and each ends in
        // a callback that closes it.
        showLoding();
        if (avatarFile == null) {
            updateUserInfo(null);
            return;
        }
        ViseHttp.UPLOAD(MyConstant.UpLoad)
                .addFile("file", avatarFile)
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            // The upload's returned URL goes to updateUserInfo, and the dialog
                            // stays open until that request ends.
                            updateUserInfo(data.getData());
                        } else {
                            closeLoding();
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        toast("头像上传失败");
                    }
                });
    }

    /** A null avatarUrl leaves the avatar as it is on the server. */
    private void updateUserInfo(String avatarUrl) {
        ViseHttp.POST(MyConstant.Host + "/user/updateUserInfo")
                .addForm("avatarUrl", avatarUrl)
                .addForm("nickName", edituserNickname.getText().toString().trim())
                .addForm("realName", edituserRealname.getText().toString().trim())
                .request(new ACallback<JsonRespons<UserInfo>>() {
                    @Override
                    public void onSuccess(JsonRespons<UserInfo> data) {
                        closeLoding();
                        if (data.getSuccess() == 1) {
                            // The server's user replaces both the in-memory copy and the stored
                            // copy, which is what the javadoc's resume read picks up.
                            MyApplication.userInfo = data.getData();
                            SPUtils.put(mContext, "userInfo", data.getData());
                            toast("保存成功");
                            finish();
                        } else {
                            // On a refusal the screen stays open and a cropped avatarFile is kept,
                            // so saving again uploads it once more.
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        toast("保存失败");
                    }
                });
    }

    @OnClick({R.id.title_back, R.id.title_edit, R.id.edituser_avatar, R.id.edituser_clip_cancel, R.id.edituser_clip_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_edit:
                save();
                break;
            case R.id.edituser_avatar:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                break;
            case R.id.edituser_clip_cancel:
                // Cancelling only hides the overlay. An earlier confirmed crop stays in avatarFile
                // and will still be uploaded.
                edituserClipLayout.setVisibility(View.GONE);
                break;
            case R.id.edituser_clip_ok:
                clipAvatar();
                break;
        }
    }
}

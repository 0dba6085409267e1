/*
 * Publishes a moment with text and images. imgData always ends with an empty string that the grid
 * shows as the add slot, and each shot or picked image is inserted before it as an absolute file
 * path. publish copies the list without the slot. uploadNext then sends the files one at a time,
 * using the number of finished uploads as the index of the next file, and calls postMoment with
 * the text and the collected image list once all are done. A refused or failed upload ends the
 * chain and closes the loading dialog.
 */
package tech.jalrovel.yjxy.activity.msg;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.adapter.AddImgAdapter;
import tech.jalrovel.yjxy.api.JsonRespons;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.constant.MyConstant;
import tech.jalrovel.yjxy.utils.StringUtil;

/**
 * 发布动态: text plus images picked into the AddImgAdapter grid (its last, empty item is the add
 * slot). Each image is uploaded to MyConstant.UpLoad, then the moment is posted; success returns
 * result code 1001 so the feed reloads.
 */
public class CreateMsgActivity extends BaseActivity {
    /** The FileProvider authority of utils.loader.JalroVelFileProvider in the manifest. */
    public static final String FILE_AUTHORITY = "tech.jalrovel.yjxy.fileprovider";
    /**
     * Request codes that tell onActivityResult which picker answered.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_ALBUM = 2;

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.createmsg_content)
    EditText createmsgContent;
    @BindView(R.id.createmsg_rv)
    RecyclerView createmsgRv;

    /**
     * File paths followed by the empty add slot; the same list object is held by addImgAdapter.
     */
    private List<String> imgData = new ArrayList<>();
    private AddImgAdapter addImgAdapter;
    /**
     * Target file of the current camera shot, kept from pickImage until onActivityResult.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_msg);
        ButterKnife.bind(this);
        titleTitle.setText("发布动态");
        titleEdit.setText("发布");
        initRv();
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

    private void initRv() {
        // The add slot, present from the start.
        imgData.add("");
        createmsgRv.setNestedScrollingEnabled(false);
        createmsgRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        addImgAdapter = new AddImgAdapter(imgData);
        addImgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.addimg_delete) {
                    // Removes the path at the tapped position and redraws the grid.
                    imgData.remove(position);
                    addImgAdapter.notifyDataSetChanged();
                } else if (StringUtil.isEmpty(imgData.get(position))) {
                    pickImage();
                }
            }
        });
        createmsgRv.setAdapter(addImgAdapter);
    }

    private void pickImage() {
        new AlertDialog.Builder(mContext).setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    // A new name for every shot in the app cache, so an earlier photo is not
                    // overwritten.
                    cameraFile = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
                    // The camera app writes through this content URI, using the write grant added
                    // below.
                    Uri uri = FileProvider.getUriForFile(mContext, FILE_AUTHORITY, cameraFile);
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    // The album returns a content URI, which onActivityResult copies into the
                    // cache.
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker adds nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Camera results use the file prepared in pickImage; album results copy the returned URI.
        File file = requestCode == REQUEST_CAMERA ? cameraFile : copyToCache(this, data == null ? null : data.getData());
        // An empty or missing file is skipped, so a shot the camera never saved adds no entry.
        if (file != null && file.length() > 0) {
            // The add slot stays last.
            imgData.add(imgData.size() - 1, file.getAbsolutePath());
            addImgAdapter.notifyDataSetChanged();
        }
    }

    /** Copies a picked image into the cache so it can be uploaded as a file; null if unreadable. */
    public static File copyToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Named by the current time like the camera files, in the same cache folder.
        File file = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read returns -1 or 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void publish() {
        String content = createmsgContent.getText().toString().trim();
        // A copy, so removing the slot leaves the grid's list untouched.
        List<String> paths = new ArrayList<>(imgData);
        // Removes the first empty entry, which is the add slot.
        paths.remove("");
        // Needs either text or at least one image.
        if (StringUtil.isEmpty(content) && paths.isEmpty()) {
            toast("请输入内容或添加图片");
            return;
        }
        showLoding();
        // Starts with an empty array; with no images, uploadNext posts at once.
        uploadNext(content, paths, new JSONArray());
    }

    /**
     * Uploads the images one by one to MyConstant.UpLoad (multipart "file", the answer's data is
     * the stored URL), collecting {image, image_thumbnail}; after the last one the moment is posted.
     */
    private void uploadNext(final String content, final List<String> paths, final JSONArray imgs) {
        // imgs.length() counts finished uploads and is also the index of the next file. With 3
        // paths, after 2 uploads it sends paths.get(2), and after the third it posts.
        if (imgs.length() == paths.size()) {
            postMoment(content, imgs.toString());
            return;
        }
        ViseHttp.UPLOAD(MyConstant.UpLoad)
                .addFile("file", new File(paths.get(imgs.length())))
                .request(new ACallback<JsonRespons<String>>() {
                    @Override
                    public void onSuccess(JsonRespons<String> data) {
                        if (data.getSuccess() == 1) {
                            try {
                                // The same stored URL is used as both the image and its thumbnail.
                                imgs.put(new JSONObject().put("image", data.getData()).put("image_thumbnail", data.getData()));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Called from the callback, so the next upload starts only after this
                            // one has answered.
                            uploadNext(content, paths, imgs);
                        } else {
                            // A refused upload ends the chain, and the images already uploaded are
                            // not posted.
                            closeLoding();
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        toast("图片上传失败");
                    }
                });
    }

    private void postMoment(String content, String imgs) {
        ViseHttp.POST(MyConstant.Host + "/moments/publish")
                .addForm("content", content)
                .addForm("imgs", imgs)
                .request(new ACallback<JsonRespons>() {
                    @Override
                    public void onSuccess(JsonRespons data) {
                        // The dialog opened in publish is closed here for both answers.
                        closeLoding();
                        if (data.getSuccess() == 1) {
                            toast("发布成功");
                            // ConcernFragment reloads the feed only on result code 1001.
                            setResult(1001);
                            finish();
                        } else {
                            toast(data.getMsg());
                        }
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                        toast("发布失败");
                    }
                });
    }

    /**
     * title_edit is labelled 发布 in onCreate and triggers publish.
     */
    @OnClick({R.id.title_back, R.id.title_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_edit:
                publish();
                break;
        }
    }
}

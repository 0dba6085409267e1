/*
 * Checkout screen: it shows a course's title, image and price from launch extras, lets the user
 * pick one of two payment apps, and submits the order to a server. init reads courseID, videos,
 * money and a JSON courseDetail from the intent and registers the WeChat API handle. The pay
 * button checks that the chosen app is installed, then getCourseDetailById posts the order with
 * payType. On success it hands the server data to payWeiChat or mobilePayWithUrl, and each runs
 * its SDK call on a new thread. The Alipay result returns through mHandler on the main thread and
 * closes the screen with result 1001 on success. onActivityResult also passes a 1001 from another
 * screen on to this screen's caller.
 */
package tech.jalrovel.yjxy.activity.pay;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vise.xsnow.http.ViseHttp;
import com.vise.xsnow.http.callback.ACallback;

import org.json.JSONException;
import org.json.JSONObject;

import tech.jalrovel.yjxy.R;
import tech.jalrovel.yjxy.base.BaseActivity;
import tech.jalrovel.yjxy.utils.GlideUtils;
import tech.jalrovel.yjxy.utils.Utils;

/**
 * 结算台
 */
public class AccountActivity extends BaseActivity {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_title)
    TextView titleTitle;
    @BindView(R.id.title_edit)
    TextView titleEdit;
    @BindView(R.id.account_img)
    ImageView accountImg;
    @BindView(R.id.account_title)
    TextView accountTitle;
    @BindView(R.id.account_allprice)
    TextView accountAllprice;
    @BindView(R.id.account_payprice)
    TextView accountPayprice;
    @BindView(R.id.account_wx_gou)
    ImageView accountWxGou;
    @BindView(R.id.account_zfb_gou)
    ImageView accountZfbGou;
    @BindView(R.id.account_ll_wx_gou)
    LinearLayout accountLlWxGou;
    @BindView(R.id.account_ll_zfb_gou)
    LinearLayout accountLlZfbGou;
    @BindView(R.id.account_zfb_pay)
    TextView accountZfbPay;

    /**
     * Created and registered in init. payWeiChat sends its request through it, so payment must not
     * start before init has run.
     */
    private IWXAPI api;

    //0微信 1支付宝
    private int payType = 0;

    //支付宝支付结果
    private static final int SDK_PAY_FLAG = 100;

    //发起支付宝支付
    private static final int SDK_PAY_FLAG_CallBack = 101;

    //发起微信支付
    private static final int SDK_PAY_WeiChat = 102;

    /**
     * Copied from intent extras in init and sent unchanged as form fields. money is an int that
     * Utils.doubleFor2 formats only for display.
     */
    private String courseID = "";
    private String videos = "";
    private int money = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);
        titleTitle.setText("结算台");

        // init writes into bound views, so it must follow ButterKnife.bind.
        init();
    }

    private void init() {
        courseID = getIntent().getStringExtra("courseID");
        videos = getIntent().getStringExtra("videos");
        money = getIntent().getIntExtra("money",0);

        try {
            // Malformed JSON or a missing key jumps to the catch, skipping the rest of the labels
            // and the image. The WeChat registration below still runs because it sits outside the
            // try.
            JSONObject courseDetail = new JSONObject(getIntent().getStringExtra("courseDetail"));
            accountTitle.setText(courseDetail.getString("courseTitle"));
            // Total and amount-to-pay show the same money value, so no discount is applied on this
            // screen.
            accountAllprice.setText("¥"+Utils.doubleFor2(money));
            accountPayprice.setText("¥"+Utils.doubleFor2(money));
            GlideUtils.LoadImage(mContext, courseDetail.getString("detailImgUrl"), accountImg, 3);
            accountZfbPay.setText("¥" + Utils.doubleFor2(money) + " / 确认支付");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Submits the order rather than fetching details. The response carries the payment parameters
     * for whichever app payType selects.
     */
    private void getCourseDetailById() {
        showLoding(true);

        // payType is read when the form is built, but it is read again in onSuccess. Switching the
        // selection while the request is in flight therefore makes the response go through the
        // branch for the new choice.
        ViseHttp.POST("https://api.courses.example/course/submitVideoOrder")
                .addForm("courseID", courseID)
                .addForm("videos", videos)
                .addForm("payType", payType)
                .request(new ACallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Any success value other than 1 starts no payment. The loading
                            // indicator still closes below, because closeLoding follows the
                            // try/catch.
                            if (jsonObject.getInt("success") == 1) {
                                if (payType == 0) {
                                    // For payType 0, data is a JSON string that payWeiChat parses.
                                    // For payType 1, data is an object whose orderStr field holds
                                    // the Alipay order string.
                                    String dataStr = jsonObject.getString("data");
                                    payWeiChat(dataStr);
                                } else {
                                    String orderStr = jsonObject.getJSONObject("data").getString("orderStr");
                                    mobilePayWithUrl(orderStr);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        closeLoding();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        closeLoding();
                    }
                });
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
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Dark status-bar text with the primary bar colour is applied only where the device
        // supports dark font. Elsewhere the base class setup stays.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            mImmersionBar.statusBarDarkFont(true)
                    .barColor(R.color.colorPrimary)
                    .init();
        }
    }

    @Override
    protected void processClick(View v) {
    }

    /**
     * Each payment option has a row and a tick image as separate click targets. Both set the same
     * state, so tapping either one is enough.
     */
    @OnClick({R.id.account_ll_wx_gou, R.id.account_wx_gou, R.id.account_ll_zfb_gou, R.id.account_zfb_gou, R.id.account_zfb_pay, R.id.title_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.account_ll_wx_gou:
                // For example, tapping the Alipay row sets payType to 1 and swaps the ticks:
                // orang_gou2 on the Alipay tick and orang_gou0 on the WeChat tick.
                payType = 0;
                accountWxGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou2));
                accountZfbGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou0));
                break;
            case R.id.account_wx_gou:
                payType = 0;
                accountWxGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou2));
                accountZfbGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou0));
                break;
            case R.id.account_ll_zfb_gou:
                payType = 1;
                accountWxGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou0));
                accountZfbGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou2));
                break;
            case R.id.account_zfb_gou:
                payType = 1;
                accountWxGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou0));
                accountZfbGou.setImageDrawable(getResources().getDrawable(R.mipmap.orang_gou2));
                break;
            case R.id.account_zfb_pay:
                // Checks the installed app matching the current payType before any request is
                // sent. A missing app shows a toast and returns without calling the server.
                if (payType == 0 && !checkInstall("com.tencent.mm")) {
                    toast("手机未安装微信");
                    return;
                }
                if (payType == 1 && !checkInstall("com.eg.android.AlipayGphone")) {
                    toast("手机未安装支付宝");
                    return;
                }
                getCourseDetailById();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * getPackageInfo throws when the package is not installed. The empty catch turns that, or any
     * other exception, into false.
     */
    private boolean checkInstall(String packageName) {
        boolean isInstall = false;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packageName, 0);
            if (packageInfo == null) {
                isInstall = false;
            } else {
                isInstall = true;
            }
        } catch (Exception e) {

        }
        return isInstall;
    }

    /**
     * Copies the server's appid, partnerid, prepayid, noncestr, timestamp, package and sign fields
     * into a PayReq and sends it through api on a new thread. A missing key lands in the catch and
     * sends nothing.
     */
    public void payWeiChat(final String content) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    if (content != null) {
                        JSONObject json = new JSONObject(content);
                        PayReq req = new PayReq();
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        api.sendReq(req);
                    } else {
                        toast("服务器请求错误");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The result string
     * comes back to the main thread through mHandler.
     */
    public void mobilePayWithUrl(final String url) {
        final String orderUrl = url;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask aliPay = new PayTask(AccountActivity.this);
                // 调用支付接口，获取支付结果
                String result = aliPay.pay(orderUrl, true);
                System.out.printf("resultresultresultresultresult = " + result);
                // Posting to mHandler moves the toast, setResult and finish onto the main thread,
                // because mHandler was created with this activity on that thread's looper.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付相关消息处理
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on msg.what: 100 carries an Alipay result, while 101 and 102 carry order
            // content to start Alipay or WeChat payment again.
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // Success here means only that the result text contains "9000". Any other
                    // result shows the not-completed toast and leaves the screen open so the user
                    // can retry.
                    if (msg.obj.toString().contains("9000")) {
                        toast("支付成功！");
                        // Result code 1001 tells the calling screen that payment completed. The
                        // same code is passed on in onActivityResult below.
                        setResult(1001);
                        finish();
                    } else {
                        toast("支付未完成！");
                    }
                    break;
                }
                case SDK_PAY_FLAG_CallBack: {
                    String content = msg.obj.toString();
                    mobilePayWithUrl(content);
                    break;
                }
                case SDK_PAY_WeiChat: {
                    String content = msg.obj.toString();
                    payWeiChat(content);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen started for a result that returns 1001 closes this one with 1001 too,
        // whatever the request code. The success signal therefore reaches this screen's caller.
        if (resultCode == 1001) {
            setResult(1001);
            finish();
        }
    }
}

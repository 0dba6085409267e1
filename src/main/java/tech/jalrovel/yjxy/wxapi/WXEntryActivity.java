/*
 * Receives WeChat SDK callbacks. Each launch or new intent is passed to the IWXAPI, which calls
 * back onReq or onResp, and the activity finishes in every case. A successful response's auth code
 * is sent to MyApplication.handler as message 102; other results show a toast instead.
 */
package tech.jalrovel.yjxy.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import tech.jalrovel.yjxy.MyApplication;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
    /**
     * Created in onCreate and reused by onNewIntent, so onNewIntent relies on onCreate having run
     * first.
     */
    private IWXAPI api;
    public ProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The final true asks the SDK to check the calling app's signature.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		// Incoming requests are not handled; the activity just closes.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = null;

		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "发送取消";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "发送被拒绝";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// On success the response is treated as a SendAuth.Resp, that is, a login reply
			// carrying an auth code.
			String code = ((SendAuth.Resp) resp).code;
        	// The code travels in the message bundle under "code", so the receiver has to match
        	// what 102 and that key.
        	Message message = MyApplication.handler.obtainMessage();
        	message.what = 102;
        	Bundle bundle = new Bundle();
        	bundle.putString("code",code);
        	message.setData(bundle);
        	message.sendToTarget();

			finish();
			break;
		// Any other error code gets a generic toast.
		default:
			result = "发送返回";
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
			break;
		}
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

}

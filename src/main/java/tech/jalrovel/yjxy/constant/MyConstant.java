/*
 * Holds app-wide static constants: the WeChat and Aliyun keys, the service base address, endpoints
 * built on it, upload endpoints for images and audio, share and agreement pages, and a JSON media
 * type for OkHttp request bodies.
 */
package tech.jalrovel.yjxy.constant;

import okhttp3.MediaType;

/**
 * 常量
 */

public class MyConstant {

    //微信
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String SHARE_URL = "https://www.company.example";
    //服务器域名
    public static final String Host = "https://api.company.example";
    //登陆接口
    public static final String login = Host+"/user/login";

    public static final String TCP_NOTIFICATION_KICKOFF = "tech.jalrovel.user.kickoff";
    //上传图片接口
    public static final String UpLoad = "https://img.company.example/image/upload";

    /**
     * MediaType.parse runs once when the class loads. The result is the content type for request
     * bodies sent as UTF-8 JSON.
     */
    public final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    //音频上传文件
    public static final String UpLoadAuDio = "https://img.company.example/audio/upload";

    //阿里AppKey
    public static final String AL_APP_KEY="YOUR_AL_APP_KEY";

    //教师认证协议
    public static final String REGISTERXY_URL = "https://www.company.example/yjxyapplyteacheragreement.html";
}

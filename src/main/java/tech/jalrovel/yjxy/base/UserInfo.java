package tech.jalrovel.yjxy.base;

/**
 * 登录用户, as /user/login and /user/register send it in data. Kept by SPUtils under "userInfo".
 * A blank instance (empty userId) stands for "not logged in".
 */
public class UserInfo {
    private String userId = "";
    private int type;//1 老师, 其他 学生
    private String phoneNum = "";//手机号, also the IM uid
    private String avatarUrl = "";
    private String realName = "";
    private String nickName = "";

    public String getUserId() {
        return userId;
    }

    public int getType() {
        return type;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getRealName() {
        return realName;
    }

    public String getNickName() {
        return nickName;
    }
}

package tech.jalrovel.yjxy.bean;

/**
 * 首页轮播图. objType says what objId opens: 0 course, 1 institution, 2 teacher (user id),
 * 3 painting (see Utils.bannerForward).
 */
public class Banner {
    private String imageUrl;
    private String objId;
    private int objType;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }
}

/*
 * Holds one featured-course entry for the home page as a plain Serializable record, with each
 * property a private field behind a matching setter and getter. Nothing validates, converts or
 * derives a value. A field keeps whatever was last set, and unset ints read as 0 while unset
 * Strings read as null. For status and type, 0 is not one of the coded values listed beside those
 * fields. Dates stay as raw strings, and the teacher is referenced by the string key teacherId,
 * not held as an object.
 */
package tech.jalrovel.yjxy.bean.home;

import java.io.Serializable;

/**
 * 首页精品推荐-数据
 */
public class FeaturedCourse implements Serializable {
    private String courseTitle; //课程名称

    public void setCourseTitle(String courseTitle){
        this.courseTitle = courseTitle;
    }
    public String getCourseTitle(){
        return this.courseTitle;
    }
    private String coverUrl; //课程封面

    public void setCoverUrl(String coverUrl){
        this.coverUrl = coverUrl;
    }
    public String getCoverUrl(){
        return this.coverUrl;
    }
    private String createTime; //创建时间

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    /**
     * Stored as a plain int. Nothing here ties it to originalPrice or checks that it is not above
     * it.
     */
    private int currentPrice; //课程现价

    public void setCurrentPrice(int currentPrice){
        this.currentPrice  = currentPrice;
    }
    public int getCurrentPrice(){
        return this.currentPrice ;
    }
    private String detailImgUrl; //课程详细图

    public void setDetailImgUrl(String detailImgUrl){
        this.detailImgUrl = detailImgUrl;
    }
    public String getDetailImgUrl(){
        return this.detailImgUrl;
    }
    private String id; //唯一标识

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    private String intendedFor; //面向人群

    public void setIntendedFor(String intendedFor){
        this.intendedFor = intendedFor;
    }
    public String getIntendedFor(){
        return this.intendedFor;
    }
    private String introduce; //课程简介

    public void setIntroduce(String introduce){
        this.introduce = introduce;
    }
    public String getIntroduce(){
        return this.introduce;
    }
    /**
     * An int flag, not a boolean. Nothing in this class makes it agree with the price fields.
     */
    private int isFree; //是否免费

    public void setIsFree(int isFree){
        this.isFree = isFree;
    }
    public int getIsFree(){
        return this.isFree;
    }
    private int originalPrice; //课程原价

    public void setOriginalPrice(int originalPrice){
        this.originalPrice  = originalPrice;
    }
    public int getOriginalPrice(){
        return this.originalPrice ;
    }
    /**
     * Kept separately from currentPrice. It is not computed from videoNum or any other field here.
     */
    private int singleVideoPrice; //单视频价格

    public void setSingleVideoPrice(int singleVideoPrice){
        this.singleVideoPrice  = singleVideoPrice;
    }
    public int getSingleVideoPrice(){
        return this.singleVideoPrice ;
    }
    private int status; //状态 1:审核通过

    public void setStatus(int status){
        this.status = status;
    }
    public int getStatus(){
        return this.status;
    }
    private String teacherId; //老师ID 关联老师表(teacher)ID

    public void setTeacherId(String teacherId){
        this.teacherId = teacherId;
    }
    public String getTeacherId(){
        return this.teacherId;
    }
    private int type; //排列方式 1:零基础 2 :中级 3 :高级

    public void setType(int type){
        this.type  = type;
    }
    public int getType(){
        return this.type ;
    }
    /**
     * A stored count that is set from outside, not counted from any list held by this object.
     */
    private int videoNum; //课程视频数

    public void setVideoNum(int videoNum){
        this.videoNum  = videoNum;
    }
    public int getVideoNum(){
        return this.videoNum ;
    }
}

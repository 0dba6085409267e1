/*
 * Holds one "good organisation" entry for the home page as a plain Serializable record, with each
 * property a private field behind a setter and getter. No values are parsed or checked. Coded ints
 * such as classType, courseType and hostelType are kept as raw numbers, and reading their meaning
 * is left to the caller. Several fields pack lists into a single String, for example orgImgs
 * separated by ';' and goodTeachers holding names and avatars. Splitting those strings is also
 * left to the caller. Unset ints read as 0, which none of the listed codes use, and unset Strings
 * read as null.
 */
package tech.jalrovel.yjxy.bean.home;

import java.io.Serializable;

/**
 * 首页优秀机构
 */
public class GoodOrg implements Serializable {
    private String addressUrl; //机构地址图

    public void setAddressUrl(String addressUrl){
        this.addressUrl = addressUrl;
    }
    public String getAddressUrl(){
        return this.addressUrl;
    }
    /**
     * Codes 1 to 4 are the only values named. A 0 from an unset field matches none of them.
     */
    private int classType; //班级形式 1:小组课 2:手机课 3:一对一 4:多人课程

    public void setClassType(int classType){
        this.classType  = classType;
    }
    public int getClassType(){
        return this.classType ;
    }
    /**
     * Two flags are packed as decimal digits into one int. Because the field is an int, a leading
     * 0 digit is lost. Flags 0 then 1 are stored as 1, which reads as a single digit, so a reader
     * must treat a one-digit value as having a leading 0.
     */
    private int courseType; //课程分类 第一位代表试听，第二位代表面授，0：不设置此项 1：支持该项

    public void setCourseType(int courseType){
        this.courseType  = courseType;
    }
    public int getCourseType(){
        return this.courseType ;
    }
    private String createTime; //创建时间

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    private String goodClasses; //好评课程

    public void setGoodClasses(String goodClasses){
        this.goodClasses = goodClasses;
    }
    public String getGoodClasses(){
        return this.goodClasses;
    }
    private String goodPaintings; //好评名画 文字

    public void setGoodPaintings(String goodPaintings){
        this.goodPaintings = goodPaintings;
    }
    public String getGoodPaintings(){
        return this.goodPaintings;
    }
    /**
     * Several teachers and their avatars are joined into one string. This class does not split or
     * check the format.
     */
    private String goodTeachers; //好评老师(老师名;老师名头像)

    public void setGoodTeachers(String goodTeachers){
        this.goodTeachers = goodTeachers;
    }
    public String getGoodTeachers(){
        return this.goodTeachers;
    }
    /**
     * Only 1 and 2 are named, so an unset 0 is neither value.
     */
    private int hostelType; //住宿类型 1:不提供住宿2:提供

    public void setHostelType(int hostelType){
        this.hostelType  = hostelType;
    }
    public int getHostelType(){
        return this.hostelType ;
    }
    private String id; //唯一标识

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    private String orgAddress; //机构地址

    public void setOrgAddress(String orgAddress){
        this.orgAddress = orgAddress;
    }
    public String getOrgAddress(){
        return this.orgAddress;
    }
    private int orgArea; //机构面积(平方)

    public void setOrgArea(int orgArea){
        this.orgArea  = orgArea;
    }
    public int getOrgArea(){
        return this.orgArea ;
    }
    private String orgDesc; //机构描述

    public void setOrgDesc(String orgDesc){
        this.orgDesc = orgDesc;
    }
    public String getOrgDesc(){
        return this.orgDesc;
    }
    /**
     * Holds many image references in one string joined by ';'. An empty or null value means no
     * images, and splitting is up to the reader.
     */
    private String orgImgs; //机构图像(;分隔)

    public void setOrgImgs(String orgImgs){
        this.orgImgs = orgImgs;
    }
    public String getOrgImgs(){
        return this.orgImgs;
    }
    /**
     * No code values are given for this field, and nothing here restricts its range.
     */
    private int orgMode; //机构模式

    public void setOrgMode(int orgMode){
        this.orgMode  = orgMode;
    }
    public int getOrgMode(){
        return this.orgMode ;
    }
    private String orgName; //机构名称

    public void setOrgName(String orgName){
        this.orgName = orgName;
    }
    public String getOrgName(){
        return this.orgName;
    }
    private String orgPhone; //机构电话

    public void setOrgPhone(String orgPhone){
        this.orgPhone = orgPhone;
    }
    public String getOrgPhone(){
        return this.orgPhone;
    }
    private String teacherId; //老师ID 关联老师表ID

    public void setTeacherId(String teacherId){
        this.teacherId = teacherId;
    }
    public String getTeacherId(){
        return this.teacherId;
    }
    private String updateTime; //更新时间

    public void setUpdateTime(String updateTime){
        this.updateTime = updateTime;
    }
    public String getUpdateTime(){
        return this.updateTime;
    }
}

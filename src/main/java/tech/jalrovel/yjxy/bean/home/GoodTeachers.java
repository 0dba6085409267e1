/*
 * Holds one "good teacher" entry for the home page as a plain Serializable record, with each
 * property a private field behind a setter and getter. Counters such as courseNum, payNum and
 * starNum are stored as given rather than computed. moneyAccount carries JSON as raw text that
 * this class never parses. Province id and name are set independently, so nothing keeps them
 * consistent. Because an unset int reads as 0, a record whose status was never set reads as status
 * 0, the uncertified code.
 */
package tech.jalrovel.yjxy.bean.home;

import java.io.Serializable;

/**
 * 首页优秀老师
 */
public class GoodTeachers implements Serializable {
    private String avatarUrl; //头像

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
    public String getAvatarUrl() {
        return this.avatarUrl;
    }
    private int courseNum; //教学课程数

    public void setCourseNum(int courseNum){
        this.courseNum  = courseNum;
    }
    public int getCourseNum(){
        return this.courseNum ;
    }
    private String courseType; //教学方向

    public void setCourseType(String courseType){
        this.courseType = courseType;
    }
    public String getCourseType(){
        return this.courseType;
    }
    private String createTime; //创建时间

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }
    public String getCreateTime(){
        return this.createTime;
    }
    private String id; //唯一标识

    public void setId(String id){
        this.id = id;
    }
    public String getId(){
        return this.id;
    }
    private String introduce; //老师介绍

    public void setIntroduce(String introduce){
        this.introduce = introduce;
    }
    public String getIntroduce(){
        return this.introduce;
    }
    /**
     * Stays as JSON text. Any parsing or validation happens wherever it is read.
     */
    private String moneyAccount; //账户信息 json
    public void setMoneyAccount(String moneyAccount){
        this.moneyAccount = moneyAccount;
    }
    public String getMoneyAccount(){
        return this.moneyAccount;
    }
    private int payNum; //购买人数

    public void setPayNum(int payNum){
        this.payNum  = payNum;
    }
    public int getPayNum(){
        return this.payNum ;
    }
    private String phoneNum; //联系电话

    public void setPhoneNum(String phoneNum){
        this.phoneNum = phoneNum;
    }
    public String getPhoneNum(){
        return this.phoneNum;
    }
    /**
     * Set separately from provincialName, and nothing links the two.
     */
    private int provincialID; //省份编号

    public void setProvincialID(int provincialID){
        this.provincialID  = provincialID;
    }
    public int getProvincialID(){
        return this.provincialID ;
    }
    private String provincialName; //省份名称

    public void setProvincialName(String provincialName){
        this.provincialName = provincialName;
    }
    public String getProvincialName(){
        return this.provincialName;
    }
    private String realName; //真实姓名

    public void setRealName(String realName){
        this.realName = realName;
    }
    public String getRealName(){
        return this.realName;
    }
    /**
     * A stored count that is not derived from any rating data in this class.
     */
    private int starNum; //好评次数

    public void setStarNum(int starNum){
        this.starNum  = starNum;
    }
    public int getStarNum(){
        return this.starNum ;
    }
    /**
     * The default int 0 already means uncertified. A record built without calling setStatus
     * therefore reads as not yet certified.
     */
    private int status; //状态 0:未认证 1:认证通过 2:未通过

    public void setStatus(int status){
        this.status  = status;
    }
    public int getStatus(){
        return this.status ;
    }
    private String teacherNum; //识别号

    public void setTeacherNum(String teacherNum){
        this.teacherNum = teacherNum;
    }
    public String getTeacherNum(){
        return this.teacherNum;
    }
    private String userId; //关联用户ID 关联用户表

    public void setUserId(String userId){
        this.userId = userId;
    }
    public String getUserId(){
        return this.userId;
    }
    private String workOrg; //工作机构

    public void setWorkOrg(String workOrg){
        this.workOrg = workOrg;
    }
    public String getWorkOrg(){
        return this.workOrg;
    }
}

/*
 * Serializable teacher record with profile, contact, statistics and certification status fields,
 * plus four fields of the type parameter T for paintings, courses, an organisation and posts. The
 * four share one T, so one Teacher instance types them all alike: with Teacher<List<X>>, workOrg
 * is a List<X> as well. Numeric-looking values such as pay_num, star_num, course_num and
 * money_account are Strings, while is_follow_teacher is an int. Every accessor reads or writes its
 * field directly.
 */
package tech.jalrovel.yjxy.bean;

import java.io.Serializable;

/**
 * 教师
 */
public class Teacher<T> implements Serializable {


    /**
     * Kept as a String, so a caller that needs a number must parse it; it stays null until set.
     */
    private String pay_num;//下单量

    public String getBig_avatar_url() {
        return big_avatar_url;
    }

    public void setBig_avatar_url(String big_avatar_url) {
        this.big_avatar_url = big_avatar_url;
    }

    private String big_avatar_url;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * A String with no fixed set of values in this class; any string, null included, is accepted.
     */
    private String status;//认证状态
    private String latest_course_name;

    public String getLatest_course_name() {
        return latest_course_name;
    }

    public void setLatest_course_name(String latest_course_name) {
        this.latest_course_name = latest_course_name;
    }

    public String getPay_num() {
        return pay_num;
    }

    public void setPay_num(String pay_num) {
        this.pay_num = pay_num;
    }

    private String contact_phone_num;

    public String getContact_phone_num() {
        return contact_phone_num;
    }

    public void setContact_phone_num(String contact_phone_num) {
        this.contact_phone_num = contact_phone_num;
    }

    private String user_id;
    private String avatar_url;
    private String introduce;
    private String provincialID;
    private String provincialName;
    private String work_org;
    private String latest_course_id;
    /**
     * The only int among the profile values, defaulting to 0 when never set.
     */
    private int is_follow_teacher;
    /**
     * A String here, unlike the int star_num in School.
     */
    private String star_num;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getProvincialName() {
        return provincialName;
    }

    public void setProvincialName(String provincialName) {
        this.provincialName = provincialName;
    }

    public String getWork_org() {
        return work_org;
    }

    public void setWork_org(String work_org) {
        this.work_org = work_org;
    }

    public String getLatest_course_id() {
        return latest_course_id;
    }

    public void setLatest_course_id(String latest_course_id) {
        this.latest_course_id = latest_course_id;
    }

    public int getIs_follow_teacher() {
        return is_follow_teacher;
    }

    public void setIs_follow_teacher(int is_follow_teacher) {
        this.is_follow_teacher = is_follow_teacher;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }






    /**
     * Because the class is Serializable, writing a Teacher out succeeds only if the objects held
     * in these T fields are serializable too.
     */
    private T paintingList;//画作列表
    private T courseList;//课程列表
    /**
     * Separate from the String work_org field; each has its own getter and setter, and setting one
     * does not touch the other.
     */
    private T workOrg;//机构

    private T momentsList;//发表列表



    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }


    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMoney_account() {
        return money_account;
    }

    public void setMoney_account(String money_account) {
        this.money_account = money_account;
    }

    public String getCourse_num() {
        return course_num;
    }

    public void setCourse_num(String course_num) {
        this.course_num = course_num;
    }

    public String getProvincialID() {
        return provincialID;
    }

    public void setProvincialID(String provincialID) {
        this.provincialID = provincialID;
    }

    /**
     * Time, balance and course count are all plain Strings with no parsing.
     */
    private String create_time;
    private String money_account;
    private String course_num;

    private String id;
    /**
     * phone_num, contact_phone_num and im_phone are three independent fields; none falls back to
     * another when null.
     */
    private String phone_num;
    private String teacher_num;
    private String course_type;
    private String real_name;
    private String im_phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone_num() {
        return phone_num;
    }

    public void setPhone_num(String phone_num) {
        this.phone_num = phone_num;
    }

    public String getTeacher_num() {
        return teacher_num;
    }

    public void setTeacher_num(String teacher_num) {
        this.teacher_num = teacher_num;
    }

    public String getCourse_type() {
        return course_type;
    }

    public void setCourse_type(String course_type) {
        this.course_type = course_type;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getIm_phone() {
        return im_phone;
    }

    public void setIm_phone(String im_phone) {
        this.im_phone = im_phone;
    }

    public T getPaintingList() {
        return paintingList;
    }

    public void setPaintingList(T paintingList) {
        this.paintingList = paintingList;
    }

    public T getCourseList() {
        return courseList;
    }

    public void setCourseList(T courseList) {
        this.courseList = courseList;
    }

    public T getWorkOrg() {
        return workOrg;
    }

    public void setWorkOrg(T workOrg) {
        this.workOrg = workOrg;
    }

  /**
   * Returns whatever was stored by setMomentsList, typed as T, with no copy made here.
   */
  public T getMomentsList() {
    return momentsList;
  }

  public void setMomentsList(T momentsList) {
    this.momentsList = momentsList;
  }
}

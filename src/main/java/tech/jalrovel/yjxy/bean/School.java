/*
 * Plain data holder for an organisation record, with one private field and a getter and setter for
 * each value. Field names keep snake_case, and int fields such as org_mode, class_type,
 * course_type, hostel_type, org_area and room_type hold codes that this class gives no meaning to.
 * Every setter stores its argument as given, with no checks or conversion.
 */
package tech.jalrovel.yjxy.bean;

/**
 * 机构
 */
public class School {

    /**
     * Ids and timestamps are kept as raw strings; no parsing or formatting happens in this class.
     */
    private String id;
    private String create_time;
    private String teacher_id;
    /**
     * Int fields default to 0 when never set, so an absent value and a real 0 look the same to
     * callers.
     */
    private int org_mode;
    private String address_url;
    private String im_phone;
    /**
     * Stored as an int here, while Teacher keeps its star_num as a String.
     */
    private int star_num;
    /**
     * Image and highlight lists such as good_paintings, org_imgs, good_teachers and good_classes
     * are each one String; any splitting is left to callers.
     */
    private String good_paintings;
    private int hostel_type;
    private String provincialName;
    private String update_time;
    private int class_type;
    private int course_type;
    private String org_imgs;
    private String org_address;
    private String good_teachers;
    private int sign_up_num;
    /**
     * An int rather than a boolean; this class attaches no meaning to particular values and
     * accepts any int.
     */
    private int is_follow_org;
    private String org_phone;
    private String org_desc;
    private String org_name;
    private int org_area;
    private String good_classes;
    //教室类型
    private int room_type;

    /**
     * room_type is declared after the other fields but has a getter and setter like the rest.
     */
    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * Setters assign without validation, so null strings and any int, negative ones included, are
     * stored and returned unchanged.
     */
    public void setGood_classes(String good_classes) {
        this.good_classes = good_classes;
    }

    public String getGood_classes() {
        return good_classes;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setOrg_mode(int org_mode) {
        this.org_mode = org_mode;
    }

    public int getOrg_mode() {
        return org_mode;
    }

    public void setAddress_url(String address_url) {
        this.address_url = address_url;
    }

    public String getAddress_url() {
        return address_url;
    }

    public void setIm_phone(String im_phone) {
        this.im_phone = im_phone;
    }

    public String getIm_phone() {
        return im_phone;
    }

    public void setStar_num(int star_num) {
        this.star_num = star_num;
    }

    public int getStar_num() {
        return star_num;
    }

    public void setGood_paintings(String good_paintings) {
        this.good_paintings = good_paintings;
    }

    public String getGood_paintings() {
        return good_paintings;
    }

    public void setHostel_type(int hostel_type) {
        this.hostel_type = hostel_type;
    }

    public int getHostel_type() {
        return hostel_type;
    }

    public void setProvincialName(String provincialName) {
        this.provincialName = provincialName;
    }

    public String getProvincialName() {
        return provincialName;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setClass_type(int class_type) {
        this.class_type = class_type;
    }

    public int getClass_type() {
        return class_type;
    }

    public void setCourse_type(int course_type) {
        this.course_type = course_type;
    }

    public int getCourse_type() {
        return course_type;
    }

    public void setOrg_imgs(String org_imgs) {
        this.org_imgs = org_imgs;
    }

    public String getOrg_imgs() {
        return org_imgs;
    }

    public void setOrg_address(String org_address) {
        this.org_address = org_address;
    }

    public String getOrg_address() {
        return org_address;
    }

    public void setGood_teachers(String good_teachers) {
        this.good_teachers = good_teachers;
    }

    public String getGood_teachers() {
        return good_teachers;
    }

    public void setSign_up_num(int sign_up_num) {
        this.sign_up_num = sign_up_num;
    }

    public int getSign_up_num() {
        return sign_up_num;
    }

    public void setIs_follow_org(int is_follow_org) {
        this.is_follow_org = is_follow_org;
    }

    public int getIs_follow_org() {
        return is_follow_org;
    }

    public void setOrg_phone(String org_phone) {
        this.org_phone = org_phone;
    }

    public String getOrg_phone() {
        return org_phone;
    }

    public void setOrg_desc(String org_desc) {
        this.org_desc = org_desc;
    }

    public String getOrg_desc() {
        return org_desc;
    }

    /**
     * id has no default and stays null until set.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_area(int org_area) {
        this.org_area = org_area;
    }

    public int getOrg_area() {
        return org_area;
    }
}

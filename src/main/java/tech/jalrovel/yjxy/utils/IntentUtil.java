/*
 * Opens the user, school, course, image and login screens from an activity, each for a result with
 * request code 1001.
 */
package tech.jalrovel.yjxy.utils;

import android.app.Activity;
import android.content.Intent;

import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;

public class IntentUtil {
    /**
     * 个人主页
     * */
    public static void intentUserInfo(Activity activity, String id){
        Intent it = new Intent(activity, UserInfoActivity.class);
        it.putExtra("id",id);
        // Every helper here uses 1001, so the caller's onActivityResult cannot tell these screens
        // apart by request code; the target reads its value from extra "id".
        activity.startActivityForResult(it,1001);
    }

    /**
     * 学校主页
     * */
    public static void intentSchool(Activity activity, String id){
        Intent it = new Intent(activity, SchoolDetailActivity.class);
        it.putExtra("id",id);
        activity.startActivityForResult(it,1001);
    }

    /**
     * 课程详情
     * */
    public static void intentVideo(Activity activity, String id){
        Intent it = new Intent(activity, CourseInfoActivity.class);
        it.putExtra("id",id);
        activity.startActivityForResult(it,1001);
    }

    /**
     * 图片查看
     * */
    public static void intentImgView(Activity activity, String imgs){
        Intent it = new Intent(activity, ImgViewActivity.class);
        // The image data string goes under the same "id" key that the other screens use for ids.
        it.putExtra("id",imgs);
        activity.startActivityForResult(it,1001);
    }

    /**
     * 跳登录
     * */
    public static void intentIsLogin(Activity activity){
        // No extras are passed to the login screen.
        Intent it = new Intent(activity, LoginActivity.class);
        activity.startActivityForResult(it,1001);
    }
}

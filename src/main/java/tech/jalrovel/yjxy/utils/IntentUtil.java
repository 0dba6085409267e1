package tech.jalrovel.yjxy.utils;

import android.app.Activity;
import android.content.Intent;

import tech.jalrovel.yjxy.activity.img.ImgViewActivity;
import tech.jalrovel.yjxy.activity.login.LoginActivity;
import tech.jalrovel.yjxy.activity.me.UserInfoActivity;
import tech.jalrovel.yjxy.activity.me.couresdetail.CourseInfoActivity;
import tech.jalrovel.yjxy.activity.school.SchoolDetailActivity;

/**
 * Opens detail screens by id. Every method uses request code 1001, so onActivityResult cannot tell
 * which screen returned.
 */
public class IntentUtil {
    /**
     * 个人主页
     * */
    public static void intentUserInfo(Activity content, String id){
        Intent it = new Intent(content, UserInfoActivity.class);
        it.putExtra("id",id);
        content.startActivityForResult(it,1001);
    }

    /**
     * 学校主页
     * */
    public static void intentSchool(Activity content, String id){
        Intent it = new Intent(content, SchoolDetailActivity.class);
        it.putExtra("id",id);
        content.startActivityForResult(it,1001);
    }

    /**
     * 课程详情
     * */
    public static void intentVideo(Activity content, String id){
        Intent it = new Intent(content, CourseInfoActivity.class);
        it.putExtra("id",id);
        content.startActivityForResult(it,1001);
    }

    /**
     * 图片查看
     * */
    public static void intentImgView(Activity content, String imgs){
        Intent it = new Intent(content, ImgViewActivity.class);
        // The image string travels under the key "id", the same key the other screens read.
        it.putExtra("id",imgs);
        content.startActivityForResult(it,1001);
    }

    /**
     * 跳登录
     * */
    public static void intentIsLogin(Activity content){
        // Carries no extras and uses the same request code 1001 as the detail screens.
        Intent it = new Intent(content, LoginActivity.class);
        content.startActivityForResult(it,1001);
    }
}

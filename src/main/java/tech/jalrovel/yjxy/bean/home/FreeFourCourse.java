package tech.jalrovel.yjxy.bean.home;

import java.io.Serializable;

/**
 * 免费课程试听
 */
public class FreeFourCourse implements Serializable{
}

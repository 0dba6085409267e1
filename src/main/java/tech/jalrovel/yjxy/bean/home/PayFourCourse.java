package tech.jalrovel.yjxy.bean.home;

import java.io.Serializable;

/**
 * 付费课程试听
 */
public class PayFourCourse implements Serializable{
}

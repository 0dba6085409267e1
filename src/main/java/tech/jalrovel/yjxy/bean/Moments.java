/*
 * Serializable post record holding sender details, content, an imgs string and int zan, share and
 * comment counters.
 */
package tech.jalrovel.yjxy.bean;

import java.io.Serializable;

/**
 * 发表
 */
public class Moments implements Serializable {

    private String id;
    private String createTime;
    private String imgs;
    private String content;
    private String senderAvatar;
    private String senderName;
    private String senderId;
    private int zanTimes;
    private int shareTimes;
    private int commentTimes;

}

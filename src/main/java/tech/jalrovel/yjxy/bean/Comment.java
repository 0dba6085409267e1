/*
 * Comment record with sender, receiver, content and time; replyList nests replies as further
 * Comment objects.
 */
package tech.jalrovel.yjxy.bean;

import java.util.List;

public class Comment {

    private String id;
    private String sender_id;
    private String sender_avater;
    private String content;
    private String create_time;
    private String receiver_id;
    private String receiver_name;
    private List<Comment> replyList  ;//回复

}

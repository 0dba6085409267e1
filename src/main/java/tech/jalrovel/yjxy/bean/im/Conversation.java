package tech.jalrovel.yjxy.bean.im;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One IM conversation of the list: the peer (cid, their IM uid), its name and avatar, the last
 * message (detail) and the number of unread messages. Each setter fires a property change named
 * after its property ("name", "avatar", "detail", "unreadCount"), which ConversationView follows.
 */
public class Conversation {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    /**
     * Kind of conversation; the chat has peer conversations only (0).
     */
    public int type;
    public long cid;
    private String name;
    private String avatar;
    private String detail;
    private int unreadCount;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        String old = this.name;
        this.name = name;
        changes.firePropertyChange("name", old, name);
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        String old = this.avatar;
        this.avatar = avatar;
        changes.firePropertyChange("avatar", old, avatar);
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        String old = this.detail;
        this.detail = detail;
        changes.firePropertyChange("detail", old, detail);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        int old = this.unreadCount;
        this.unreadCount = unreadCount;
        changes.firePropertyChange("unreadCount", old, unreadCount);
    }
}

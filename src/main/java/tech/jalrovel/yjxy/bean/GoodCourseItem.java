/*
 * List item for a multi-type adapter: getItemType returns the itemType given at construction, and
 * spanSize keeps the span share passed in, alongside an optional JSON payload, text content and an
 * expanded flag.
 */
package tech.jalrovel.yjxy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

public class GoodCourseItem implements MultiItemEntity {

  /**
   * item type
   */
  public static final int TYPE1 = 1;
  public static final int TYPE2 = 2;
  public static final int TYPE3 = 3;
  public static final int TYPE4 = 4;
  public static final int TYPE5 = 5;

  /**
   * TYPE1_SIZE, TYPE2_SIZE, TYPE3_SIZE and TYPE3_MIN sit beside the type codes, but nothing in
   * this class reads them.
   */
  public static final int TYPE1_SIZE = 3;
  public static final int TYPE2_SIZE = 1;
  public static final int TYPE3_SIZE = 4;
  public static final int TYPE3_MIN = 2;


  public GoodCourseItem(int itemType, int spanSize, JSONObject data) {
    this.itemType = itemType;
    this.spanSize = spanSize;
    this.data = data;
  }

  private int spanSize;//跨度占比

  private int itemType;
  /**
   * Package-private and false by default; neither constructor sets it.
   */
  boolean expanded; //展开 true,不展开false 默认不展开
  private JSONObject data;

  /**
   * Leaves data null, so getData returns null until setData is called.
   */
  public GoodCourseItem(int itemType, int spanSize) {
    this.itemType = itemType;
    this.spanSize = spanSize;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
  }

  public JSONObject getData() {
    return data;
  }

  public void setData(JSONObject data) {
    this.data = data;
  }

  public int getSpanSize() {
    return spanSize;
  }

  public void setSpanSize(int spanSize) {
    this.spanSize = spanSize;
  }

  private String content;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}

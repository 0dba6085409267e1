package tech.jalrovel.yjxy.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import org.json.JSONObject;

import java.util.List;

/**
 * One row of GoodCourseAdapter: type 1 is a header with a title (data null), type 2 a grid of the
 * courses in data, type 3 a "more" row. spanSize is how many grid columns the row takes.
 */
public class GoodCourseItem2 implements MultiItemEntity {
    private int itemType;
    private int spanSize;//跨度占比
    private List<JSONObject> data;
    private String title;

    public GoodCourseItem2(int itemType, int spanSize, List<JSONObject> data, String title) {
        this.itemType = itemType;
        this.spanSize = spanSize;
        this.data = data;
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public List<JSONObject> getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Stand-in for MagicIndicator's LinePagerIndicator (library not served by any registry here): a
 * line along the bottom under the current title, sliding with the pager. MODE_WRAP_CONTENT makes it
 * as wide as the title's text, otherwise it spans the title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<View> titles = new ArrayList<>();
    private Integer[] colors = {Color.BLACK};
    private int mode;
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** One colour per page, repeated when there are fewer colours than pages. */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = colors;
        }
        invalidate();
    }

    @Override
    public void onTitlesLaidOut(List<View> titles) {
        this.titles = titles;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles.isEmpty()) {
            return;
        }
        int current = Math.min(Math.max(position, 0), titles.size() - 1);
        int next = Math.min(current + 1, titles.size() - 1);
        float[] from = edges(titles.get(current));
        float[] to = edges(titles.get(next));
        float left = from[0] + (to[0] - from[0]) * positionOffset;
        float right = from[1] + (to[1] - from[1]) * positionOffset;
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        // The colour is picked by page index and never blended here, unlike the library, which
        // mixes the current and next page's colours as the pager scrolls.
        paint.setColor(colors[current % colors.length]);
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float[] edges(View title) {
        // Any mode but wrap content spans the whole title here, so the library's fixed-width mode
        // is not drawn.
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float half = Math.min(text.getPaint().measureText(text.getText().toString()), title.getWidth()) / 2;
            float centre = (title.getLeft() + title.getRight()) / 2f;
            return new float[]{centre - half, centre + half};
        }
        return new float[]{title.getLeft(), title.getRight()};
    }
}

/*
 * Leaves room at the right by widening the right padding by four arrow sizes and draws a filled
 * triangle there in onDraw; setChecked swaps the text colour and the arrow direction and colour,
 * then invalidates so the arrow is redrawn. The two colours are package-visible so that
 * DropdownListView marks its rows in the same ones.
 */
package tech.jalrovel.yjxy.view.dropdownbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Header of a drop-down filter: its text and a small arrow at the right, pointing down while the
 * list is closed and up, in the highlight colour, while it is open (checked).
 */
public class DropdownButton extends TextView {
    static final int COLOR_NORMAL = Color.parseColor("#333333");
    static final int COLOR_CHECKED = Color.parseColor("#4A90E2");
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mArrow = new Path();
    private final float mArrowSize;
    private boolean mChecked;

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half the arrow's width: 5dp converted to pixels.
        mArrowSize = 5 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        // The arrow's centre sits 2 sizes into this 4-size gap, so it spans from 1 to 3 sizes and
        // clears both the text and the edge.
        setPadding(getPaddingLeft(), getPaddingTop(), (int) (getPaddingRight() + 4 * mArrowSize), getPaddingBottom());
        setChecked(false);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() - getPaddingRight() + 2 * mArrowSize;
        float cy = getHeight() / 2f;
        // A positive tip puts the base above the centre and the point below it (down); e.g. with a
        // size of 10px, closed gives a base at cy-5 and a point at cy+5, and checked mirrors this.
        float tip = mChecked ? -mArrowSize / 2 : mArrowSize / 2;
        mArrow.reset();
        mArrow.moveTo(cx - mArrowSize, cy - tip);
        mArrow.lineTo(cx + mArrowSize, cy - tip);
        mArrow.lineTo(cx, cy + tip);
        mArrow.close();
        mArrowPaint.setColor(mChecked ? COLOR_CHECKED : COLOR_NORMAL);
        canvas.drawPath(mArrow, mArrowPaint);
    }
}

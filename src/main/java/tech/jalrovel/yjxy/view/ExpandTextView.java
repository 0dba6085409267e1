package tech.jalrovel.yjxy.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows at most MAX_LINES lines ending in "...全文"; tapping "全文" shows all of it with
 * "收起", which folds it again. Only the two words take the tap; a tap elsewhere on the text
 * goes to any click listener set on this view, or else to the row around it.
 */
public class ExpandTextView extends TextView {
    private static final int MAX_LINES = 4;
    private static final String ELLIPSIS = "...";
    private static final String EXPAND = "全文";
    private static final String CLOSE = " 收起";
    private int mWidth;
    private CharSequence mText = "";
    private boolean mExpanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The width the text is laid out in, in px, including this view's padding.
     */
    public void initWidth(int width) {
        mWidth = width;
    }

    /**
     * Sets the text, folded.
     */
    public void setCloseText(CharSequence text) {
        mText = text == null ? "" : text;
        mExpanded = false;
        show();
    }

    private void show() {
        int width = (mWidth > 0 ? mWidth : getWidth()) - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            setText(mText);
            return;
        }
        TextPaint paint = getPaint();
        Layout layout = new StaticLayout(mText, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        if (layout.getLineCount() <= MAX_LINES) {
            setText(mText);
            return;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (mExpanded) {
            sb.append(mText);
            append(sb, CLOSE);
        } else {
            int start = layout.getLineStart(MAX_LINES - 1);
            int end = layout.getLineEnd(MAX_LINES - 1);
            float room = width - paint.measureText(ELLIPSIS + EXPAND);
            while (end > start && (mText.charAt(end - 1) == '\n'
                    || paint.measureText(mText, start, end) > room)) {
                end--;
            }
            sb.append(mText, 0, end).append(ELLIPSIS);
            append(sb, EXPAND);
        }
        setText(sb);
    }

    /**
     * A tap on "全文"/"收起" toggles; any other touch is handled as by a plain TextView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        Layout layout = getLayout();
        if (layout != null && getText() instanceof Spanned
                && (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP)) {
            int x = (int) event.getX() - getTotalPaddingLeft() + getScrollX();
            int y = (int) event.getY() - getTotalPaddingTop() + getScrollY();
            int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
            ClickableSpan[] spans = ((Spanned) getText()).getSpans(offset, offset, ClickableSpan.class);
            if (spans.length > 0) {
                if (action == MotionEvent.ACTION_UP) {
                    spans[0].onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void append(SpannableStringBuilder sb, String word) {
        int start = sb.length();
        sb.append(word);
        sb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mExpanded = !mExpanded;
                show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#4A90E2"));
                ds.setUnderlineText(false);
            }
        }, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}

/*
 * A padded TextView whose text color and rounded frame follow the view state, set up from one
 * Tag's title, enable and checked flags. Later changes to the Tag show only when the caller
 * updates the view, as SingleTagView does with setSelected.
 */
package com.galroto.productnew.guige;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.TextView;

/**
 * 显示一个 Tag 的方框文字：选中为红框红字，不可选为浅灰。
 */
public class TagView extends TextView {
    private static final int[] STATE_SELECTED = {android.R.attr.state_selected};

    public TagView(Context context, Tag tag) {
        super(context);
        // 8 dp vertical padding and twice that horizontally; the frame's corner radius is derived
        // from it.
        int p = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * p, p, 2 * p, p);
        // A color state list uses the first entry that matches, so selected wins over disabled,
        // and the empty state set is the fallback.
        setTextColor(new ColorStateList(new int[][]{STATE_SELECTED, {-android.R.attr.state_enabled}, {}},
                new int[]{0xFFFF6256, 0xFFCCCCCC, 0xFF333333}));
        StateListDrawable bg = new StateListDrawable();
        bg.addState(STATE_SELECTED, frame(0xFFFF6256));
        // The background has no disabled entry, so a disabled, unselected tag keeps the gray frame
        // and only its text color changes.
        bg.addState(new int[]{}, frame(0xFFCCCCCC));
        setBackgroundDrawable(bg);
        setText(tag.getTitle());
        setEnabled(tag.isEnable());
        setSelected(tag.isChecked());
    }

    private Drawable frame(int color) {
        GradientDrawable d = new GradientDrawable();
        // A 2-pixel stroke with a radius of half the top padding: 8 dp at density 2 gives 16 px of
        // padding and an 8 px radius.
        d.setStroke(2, color);
        d.setCornerRadius(getPaddingTop() / 2f);
        return d;
    }
}

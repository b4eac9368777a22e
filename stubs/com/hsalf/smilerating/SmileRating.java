// Stand-in for com.hsalf.smilerating.SmileRating (outside library): five tappable faces, each
// drawn as a plain filled circle with its word under it.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of five faces; tapping one selects it. The selected circle is amber, the others grey.
 */
public class SmileRating extends LinearLayout {
    private static final String[] NAMES = {"Terrible", "Bad", "Okay", "Good", "Great"};
    private static final int GREY = 0xFFBDBDBD;
    private static final int ACCENT = 0xFFFFA000;

    private int selected = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < NAMES.length; i++) {
            final int index = i;
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(GREY);
            circle.setSize(size, size);
            TextView face = new TextView(context);
            face.setText(NAMES[i]);
            face.setTextColor(Color.DKGRAY);
            face.setGravity(Gravity.CENTER);
            face.setCompoundDrawablesWithIntrinsicBounds(null, circle, null, null);
            face.setOnClickListener(v -> select(index));
            addView(face, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    /** The selected face, 0 (Terrible) to 4 (Great), or -1 while none is selected. */
    public int getSelectedSmile() {
        return selected;
    }

    /**
     * Selecting notifies no listener here, unlike the library, which calls its
     * OnSmileySelectionListener.
     */
    private void select(int index) {
        selected = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView face = (TextView) getChildAt(i);
            ((GradientDrawable) face.getCompoundDrawables()[1]).setColor(i == index ? ACCENT : GREY);
            face.setSelected(i == index);
        }
    }
}

// Stand-in for com.hanks.library.AnimateCheckBox (outside library): a plain CheckBox without the
// tick animation.
package com.hanks.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * A check box; setChecked and isChecked come from CheckBox.
 */
public class AnimateCheckBox extends CheckBox {

    public AnimateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

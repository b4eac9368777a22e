// Stand-in for the loading-dialog library class c.a.a.b_2 (outside code that no registry serves):
// a Dialog with a spinning indicator and a line of text, built in code.
package c.a.a;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: an indeterminate ProgressBar and a text on a rounded box.
 */
public class b_2 extends Dialog {

    b_2(Context context, int direction, int themeColor, String text, int fadeColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * dp);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        // A negative direction mirrors the indicator, so it spins the other way.
        spinner.setScaleX(direction < 0 ? -1f : 1f);

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(themeColor);
        label.setTextSize(16);
        label.setPadding(pad, 0, 0, 0);

        GradientDrawable box = new GradientDrawable();
        box.setColor(fadeColor);
        box.setCornerRadius(8 * dp);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        content.setBackground(box);
        content.addView(spinner);
        content.addView(label);
        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builder of the loading dialog.
     */
    public static class c_2 {
        private final Context context;
        private int direction = 1;
        private int themeColor = Color.WHITE;
        private String text = "";
        private int fadeColor = Color.DKGRAY;

        public c_2(Context context) {
            this.context = context;
        }

        /** Spin direction of the indicator: negative spins anticlockwise, otherwise clockwise. */
        public c_2 v(int direction) {
            this.direction = direction;
            return this;
        }

        /** Colour of the indicator and the text. */
        public c_2 y(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Text shown beside the indicator. */
        public c_2 x(String text) {
            this.text = text;
            return this;
        }

        /** Background colour of the dialog box. */
        public c_2 w(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        /** Builds the dialog (not shown yet). */
        public b_2 u() {
            return new b_2(context, direction, themeColor, text, fadeColor);
        }
    }
}

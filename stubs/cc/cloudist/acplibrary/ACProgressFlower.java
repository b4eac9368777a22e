// Stand-in for the loading-dialog library class ACProgressFlower (outside code that no registry
// serves): a Dialog with a spinning indicator and a line of text, built in code.
package cc.cloudist.acplibrary;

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
public class ACProgressFlower extends Dialog {

    ACProgressFlower(Context context, int direction, int themeColor, String text, int fadeColor) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float dp = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * dp);

        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(themeColor));
        // Anticlockwise mirrors the indicator, so it spins the other way.
        spinner.setScaleX(direction == ACProgressConstant.DIRECT_ANTI_CLOCKWISE ? -1f : 1f);

        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(themeColor);
        label.setTextSize(16);
        label.setPadding(pad, 0, 0, 0);

        GradientDrawable box = new GradientDrawable();
        // In this stub fadeColor fills the dialog box; in the library it is the colour the petals
        // fade to, and the background colour is set on its own.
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
    public static class Builder {
        private final Context context;
        private int direction = ACProgressConstant.DIRECT_CLOCKWISE;
        private int themeColor = Color.WHITE;
        private String text = "";
        private int fadeColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        /** Spin direction: ACProgressConstant.DIRECT_CLOCKWISE or DIRECT_ANTI_CLOCKWISE. */
        public Builder direction(int direction) {
            this.direction = direction;
            return this;
        }

        /** Colour of the indicator and the text. */
        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Text shown beside the indicator. */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** Background colour of the dialog box. */
        public Builder fadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
            return this;
        }

        /** Builds the dialog (not shown yet). */
        public ACProgressFlower build() {
            return new ACProgressFlower(context, direction, themeColor, text, fadeColor);
        }
    }
}

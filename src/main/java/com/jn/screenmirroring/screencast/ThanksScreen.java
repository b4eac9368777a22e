/*
 * Shows a closing screen whose okay button ends this activity and also, when set, the activity
 * held in BMenuActivity.currentActivity. Pause and resume are forwarded to IronSource.
 */
package com.jn.screenmirroring.screencast;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ironsource.mediationsdk.IronSource;

public class ThanksScreen extends AppCompatActivity {

    // declaring views
    private RelativeLayout okayButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thanks);

        okayButton = findViewById(R.id.okaybtn);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the lines after it still run; the static
                // reference is checked because it may be null.
                finish();
                if(BMenuActivity.currentActivity != null)
                    BMenuActivity.currentActivity.finish();

            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}

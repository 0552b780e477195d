/*
 * Shows the cash journal layout and gives its ScaleButton a state-list animator loaded from
 * btn_selector_animator, so the button animates as its pressed or other states change. Button
 * clicks reach onViewClicked, which currently does nothing.
 */
package com.oblarel.NewCloudApp.activity;

import android.animation.AnimatorInflater;
import android.animation.StateListAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meng.d.ka.lo.R;
import com.oblarel.NewCloudApp.tools.ScaleButton;

public class CashJournalActivity extends AppCompatActivity {
    private static final String TAG = "Scroll";
    @Bind(R.id.scroll)
    RelativeLayout scroll;
    @Bind(R.id.button)
    ScaleButton button;

    /**
     * StateListAnimator and setStateListAnimator are available from API 21, the level this
     * annotation declares for onCreate.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_journal);
        ButterKnife.bind(this);
        // This must come after ButterKnife.bind, because button is only assigned during binding.
        StateListAnimator animator = AnimatorInflater.loadStateListAnimator(this,R.anim.btn_selector_animator);
        button.setStateListAnimator(animator);

    }

    @OnClick(R.id.button)
    public void onViewClicked() {
    }
}

/*
 * Adds title-bar handling on top of AbsActivity. Subclasses set the title text and override
 * titleRightClick to react to the right-hand button.
 */
package com.galbemex.uniplugin_launcher.BaseActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galbemex.uniplugin_launcher.R;

/**
 * An activity whose layout has a title bar: the title text R.id.tv_title and the right button
 * R.id.tv_right_text, whose click goes to titleRightClick.
 */
public abstract class AbsTitleBarActivity extends AbsActivity {

    // 设置标题
    public void setTitleText(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }

    // 标题栏右侧按钮点击
    public void titleRightClick(View v) {
    }

    @Override
    public void afterCreate(Bundle savedInstanceState) {
        // The layout must contain R.id.tv_right_text, because a null from findViewById would throw
        // here before super.afterCreate runs.
        findViewById(R.id.tv_right_text).setOnClickListener(this::titleRightClick);
        super.afterCreate(savedInstanceState);
    }
}

/*
 * A transparent, vertically stacked view with an icon and a text line, inflated from one layout.
 * setStatus switches it between showing loading, showing empty, and being hidden. onClick runs the
 * Runnable given at construction, if one was given.
 */
package com.galbemex.uniplugin_launcher;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingView extends LinearLayout implements View.OnClickListener {
    public final ImageView iv;
    public final TextView tv;
    public final Runnable listener;
    public LoadingView(Context context, Runnable loadingClickListener) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // attachToRoot is true, so the inflated children are added straight into this LinearLayout
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_global_loading_status, this,true);
        iv = findViewById(R.id.image);
        tv = findViewById(R.id.text);
        listener = loadingClickListener;
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setTextVisible(boolean isVisible){
        // GONE rather than INVISIBLE, so hidden text takes up no space in the layout.
        tv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v){
        if(listener != null){
            listener.run();
        }
    }

    /**
     * Loading and empty show their text, and content hides the whole view. Any other status shows
     * the loading icon with blank text.
     */
    public void setStatus(int status){
        int resId = R.drawable.loading;
        String statusText = "";
        boolean isVisible = true;
        switch (status){
            case ListItemContracts.STATUS_CONTENT:
                isVisible = false;
                break;
            case ListItemContracts.STATUS_LOADING:
                resId = R.drawable.loading;
                statusText = "正在加载中...";
                break;
            case ListItemContracts.STATUS_EMPTY:
                resId = R.drawable.icon_empty;
                statusText = "这里啥都没有";
                break;
            default:
                resId =  R.drawable.loading;
                break;
        }
        // The icon and text are reset on every call, even in the content state where the view is
        // then hidden with GONE and takes no layout space.
        iv.setImageResource(resId);
        setOnClickListener(null);
        tv.setText(statusText);
        setVisibility(isVisible ? VISIBLE : GONE);
    }
}

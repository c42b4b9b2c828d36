/*
 * Base activity that fixes the creation order for subclasses: status bar setup, content layout,
 * initViews, initListeners, then afterCreate, which calls onViewReady. It forwards each lifecycle
 * callback to every entry in lifecycleObservers. showEmpty, showContent and showLoading share one
 * status controller from ListItemContracts, built on first use, whose retry action calls onRetry.
 */
package com.galbemex.uniplugin_launcher.BaseActivity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galbemex.uniplugin_launcher.ListItemContracts;

import lifecycle.LifecycleObserver;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsActivity extends Activity {
    //定义TAG
    public String simpleName;
    public List<LifecycleObserver> lifecycleObservers;
    public Context context;
    public ListItemContracts.ItemViewParams statusController;

    // 子类必须实现的抽象方法
    public abstract void initViews();
    public abstract void initListeners();
    public abstract int getLayoutId();
    public void onViewReady(){};
    public void onRetry(){}


    public void initStatusController() {
        // Built once per activity. The retry Runnable calls onRetry, which does nothing unless a
        // subclass overrides it.
        if (statusController == null) {
            statusController = ListItemContracts
                    .getDefault().wrap(this)
                    .withRetry(new Runnable() {
                        @Override
                        public void run() {
                            onRetry();
                        }
                    });
        }
    }

    /**
     * Any of the three status methods may be the first to use the controller, so each one calls
     * initStatusController before delegating.
     */
    public void showEmpty(){
        initStatusController();
        statusController.showEmpty();
    }

    public void showContent(){
        initStatusController();
        statusController.showContent();
    }

    public void showLoading(){
        initStatusController();
        statusController.showLoading();
    }

    public void afterCreate(Bundle savedInstanceState) {
        onViewReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //获取当前activity的类名
        simpleName = this.getClass().getSimpleName();
        //设置layout布局前初始化状态栏
        setupStatusBar();
        // The layout is inflated before initViews, so findViewById calls there find their views.
        // context is also assigned before initViews, and subclasses such as AddActivity use it
        // there.
        setContentView(getLayoutId());

        //获取当前activity的上下文
        context = this;
        //初始化lifecycleObservers
        lifecycleObservers = new ArrayList<>();
        //通知生命周期观察者
        for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
            lifecycleObserver.onCreate();
        }
        //初始化view
        initViews();
        //初始化监听器
        initListeners();
        // afterCreate runs only after views and listeners are set up, so onViewReady can rely on
        // both.
        afterCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        //执行销毁
        if (lifecycleObservers != null) {
            //通知生命周期观察者
            for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
                lifecycleObserver.onDestroy();
            }
        }

        //清空lifecycleObservers
        if (lifecycleObservers != null) {
            // Emptying and nulling the list after notifying means the null checks in the other
            // callbacks skip observers once the activity is destroyed.
            lifecycleObservers.clear();
            lifecycleObservers = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Each of these callbacks calls super first and then notifies observers. onDestroy does
        // the reverse: it notifies first and calls super last.
        super.onPause();
        if (lifecycleObservers != null) {
            //通知生命周期观察者
            for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
                lifecycleObserver.onPause();
            }
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (lifecycleObservers != null) {
            //通知生命周期观察者
            for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
                lifecycleObserver.onRestart();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleObservers != null) {
            //通知生命周期观察者
            for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
                lifecycleObserver.onResume();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleObservers != null) {
            //通知生命周期观察者
            for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
                lifecycleObserver.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (lifecycleObservers != null) {
            //通知生命周期观察者
            for (LifecycleObserver lifecycleObserver : lifecycleObservers) {
                lifecycleObserver.onStop();
            }
        }
    }

    // 状态栏初始化方法
    public final void setupStatusBar() {
        // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar.
        // LIGHT_STATUS_BAR, set in the default branch, turns the status bar icons dark.
        Window window = getWindow();
        // 清除半透明状态栏标志
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // 根据状态栏模式设置系统UI标志
        if (isLightStatusBar()) {
            // 浅色文字状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // 深色文字状态栏
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // 绘制系统栏背景，并将状态栏颜色设置为透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // This color takes effect because the translucent flag was cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS was set above.
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    // 判断状态栏是否使用浅色文字（可根据需求定制逻辑）
    public boolean isLightStatusBar() {
        // 默认使用深色文字
        return false;
    }
}

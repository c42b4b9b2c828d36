/*
 * Lets the user pick apps from a four-column grid. Installed apps are listed on a background
 * thread. Each tap toggles an item's click flag and adds it to, or removes it from, the shared
 * AppListManager selection. The right title button saves the selection, clears the in-memory list
 * and returns RESULT_OK. The back button clears the list and finishes without saving. initViews
 * creates the adapter that initListeners then attaches to, and AbsActivity calls initViews before
 * initListeners.
 */
package com.galbemex.uniplugin_launcher;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import adapters.AppItemViewProvider;
import adapters.AppListAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppListManager;
import app.core.TaskExecutor;
import appdata.InstalledAppLoader;
import callbacks.ItemActionListener;

import com.galbemex.uniplugin_launcher.BaseActivity.AbsTitleBarActivity;

import java.util.List;

public class AddActivity extends AbsTitleBarActivity {
    public RecyclerView recyclerView;
    public AppListAdapter adapter;
    public ImageView backButton; // 返回按钮
    public TextView rightText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    public void initListeners() {
        adapter.setOnItemClickListener(new ItemActionListener<AppInfo>() {
            @Override
            public void onItemAction(View view, AppInfo item, int position) {
                // currentPosition=-1, ignore
                if (position < 0 || position >= getAdapter(AddActivity.this).getItems().size()) {
                    return;
                }
                // The flag read before the toggle decides the branch: an unclicked item is added
                // to the selection and a clicked one is removed. In both cases the whole grid is
                // redrawn.
                boolean isSelected =item.getClick();
                // 更新选中状态
                getAdapter(AddActivity.this).getItems().get(position).setClick(!isSelected);
                if(!isSelected){
                    AppListManager.requireInstance().addApp(item);
                    getAdapter(AddActivity.this).notifyDataSetChanged();
                }else{
                    AppListManager.requireInstance().removeApp(item);
                    getAdapter(AddActivity.this).notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initViews() {
        // 初始化状态View控制器
        ListItemContracts.setLoadingEnabled(false);
        // Configured here, before the first showLoading call in loadApps.
        ListItemContracts.setItemViewProvider(new AppItemViewProvider());

        // 初始化标题栏
        setTitleText("应用选择");
        rightText = findViewById(R.id.tv_right_text);
        // 初始化返回按钮
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(v -> {
            // 点击清空列表
            AppListManager.requireInstance().getAppList().clear();
            finish();
        });
        // 设置右侧按钮文字
        rightText.setText("确定");
        recyclerView = findViewById(R.id.recyclerView);
        // 设置 LayoutManager：网格布局
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4); // 4列布局
        // 初始化适配器
        adapter = new AppListAdapter(this,null);
        // 设置适配器
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        AppListManager.requireInstance().loadAppList(context);
        loadApps();
    }
    /**
     * Description: 获取适配器
     */
    public static AppListAdapter getAdapter(AddActivity activity) {
        return activity.adapter;
    }

    /**
     * Description: 加载应用
     */
    public final void loadApps() {
        // The loading state is shown on the main thread, and the installed-app scan then runs on
        // the TaskExecutor. The result is posted back to the main looper because Android views and
        // the adapter may only be changed on that thread.
        showLoading();
        TaskExecutor.getInstance().execute(() -> {
            // The activity's own package is passed as the one to leave out, so this app never
            // appears in the grid.
            List<AppInfo> apps = InstalledAppLoader.loadInstalledApps(this,getPackageManager(), getPackageName());
            // 切换到主线程更新 UI
            new Handler(Looper.getMainLooper()).post(() -> {
                // An empty result shows the empty state and leaves the adapter's items unchanged.
                if(apps.isEmpty()){
                    showEmpty();
                }else{
                    //填充数据
                    showContent();
                    adapter.setItems(apps);
                    adapter.notifyDataSetChanged();
                }

            });
        });
    }

    @Override
    public void titleRightClick(View v) {
        super.titleRightClick(v);
        // 保存App列表
        AppListManager.requireInstance().saveAppList();
        AppListManager.requireInstance().getAppList().clear();
        //通知调用者刷新列表
        setResult(RESULT_OK, new Intent());
        finish();
    }
}

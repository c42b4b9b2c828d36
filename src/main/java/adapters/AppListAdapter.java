/*
 * Binds installed-app rows for a RecyclerView, showing each app's icon and name and marking the
 * apps that are in the saved list held by AppListManager. Every row uses the item_add_app layout.
 * bindItem looks up the item's saved index on each bind, so the check mark and order number follow
 * the saved list.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.AppListManager;
import appdata.InstalledAppLoader;

import com.galbemex.uniplugin_launcher.AppInfo;
import com.galbemex.uniplugin_launcher.R;

import java.util.List;

public class AppListAdapter extends  SingleLayoutAdapter<AppInfo,CommonViewHolder>{

    public Context context;

    public AppListAdapter(Context context, List<AppInfo> appInfos){
        super(appInfos);
        this.context=context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_add_app;
    }

    @Override
    public void bindItem(CommonViewHolder holder, AppInfo item, int position) {
        Drawable icon = InstalledAppLoader.getAppIcon(context, item.getPackageName());
        ((ImageView) holder.findView(R.id.siv_app_icon)).setImageDrawable(icon);
        TextView app_text= holder.findView(R.id.tv_app_name);
        FrameLayout check = holder.findView(R.id.v_check);
        TextView tv_position = holder.findView(R.id.tv_position);
        app_text.setText(item.getName());


        // The lookup matches by package name, and -1 means the app is not saved. requireInstance
        // throws if the manager was never initialized.
        int savedPosition = AppListManager.requireInstance().indexOfApp(item);
        if (savedPosition!=-1){
            // The click flag follows the saved list, also for items reused from the loader's cache.
            item.setClick(true);
            tv_position.setVisibility(View.VISIBLE);
            check.setVisibility(View.VISIBLE);
            // The position is shown 1-based: an app at saved index 0 displays 1.
            tv_position.setText(String.valueOf(savedPosition+1));
        }else {
            item.setClick(false);
            check.setVisibility(View.GONE);
            tv_position.setVisibility(View.GONE);
        }
    }
}

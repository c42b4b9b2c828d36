/*
 * Keeps the saved app list in memory and persists it as a JSON string through SpHelper under
 * save_app_local_key. Construction through getInstance reads and parses that string once. addApp
 * and removeApp change only the in-memory list, and saveAppList must be called to write it back.
 * requireInstance hands the shared instance to code that has no Context and throws if getInstance
 * has not run yet.
 */
package app.core;

import android.content.Context;

import appdata.SpHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.galbemex.uniplugin_launcher.AppInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppListManager {

    public List<AppInfo> appInfos = new ArrayList<>();
    public Context context;

    public static AppListManager instance ;
    /**
     * The context from the first call is kept for all later reads and writes, and the context
     * arguments of later calls are ignored.
     */
    public static AppListManager getInstance(Context context){
        if (instance==null){
            synchronized (AppListManager.class){
                instance = new AppListManager(context);
            }
        }
        return instance;
    }
    public AppListManager(){
    }
    public AppListManager(Context context){
        loadAppList(context);
    }

    public static AppListManager requireInstance(){
        if (instance==null){
            throw new RuntimeException("AppsDatas未初始化");
        }
        return instance;
    }

    public void loadAppList(Context context){
        this.context = context;
        String jsonStr = SpHelper.getInstance(context).getString("save_app_local_key");
        Logger.debug("SAVE_APP_LOCAL_KEY:"+jsonStr);
        List<AppInfo> list = JSON
                .parseObject(jsonStr, new TypeReference<List<AppInfo>>() {}
                );
        // A null or empty parse result keeps the existing empty list.
        if (list != null && list.size() > 0) {
            this.appInfos =list;
        }
    }

    public String getSavedJson(){
        return SpHelper.getInstance(context).getString("save_app_local_key");
    }

    public String saveAppList() {
        // The whole list is written, so an empty list is stored as an empty JSON array.
        String json = JSONObject.toJSONString(appInfos);
        SpHelper.getInstance(context).putString("save_app_local_key", json);
        Logger.debug("appInfoList:"+Arrays.toString(appInfos.toArray()));
        return json;
    }

    public void removeApp(AppInfo appInfo) {
        for (int i = 0; i < appInfos.size(); i++) {
            if (appInfos.get(i).getPackageName().equals(appInfo.getPackageName())) {
                // Only the first entry with a matching package name is removed, and break stops
                // the loop right after the removal shifts the list.
                appInfos.remove(i);
                Logger.debug("移除执行");
                break;
            }
        }
        Logger.debug("appInfoList:"+ Arrays.toString(appInfos.toArray()));
    }

    public void addApp(AppInfo appInfo) {
        // Dropping the first entry with the same package name before appending moves a re-added
        // app to the end rather than duplicating it.
        removeApp(appInfo);
        appInfos.add(appInfo);

    }

    public boolean clearApps() {
        // Unlike removeApp, this persists at once by storing an empty string, which loadAppList
        // later treats as having no saved list.
        SpHelper.getInstance(context).putString("save_app_local_key", "");
        appInfos.clear();
        return true;
    }

    public List<AppInfo> getAppList() {
        return appInfos;
    }

    /**
     * Returns the index of the first entry with the same package name, or -1 if there is none.
     */
    public int indexOfApp(AppInfo appInfo){
        if(appInfos.size()==0){
            return -1;
        }
        int result=-1;
        for (int i = 0; i<appInfos.size(); i++){
            if (appInfos.get(i).getPackageName().equals(appInfo.getPackageName())){
                result =i;
                break;
            }
        }
        return result;
    }

}

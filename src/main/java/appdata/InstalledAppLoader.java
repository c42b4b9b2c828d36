/*
 * Builds the list of user-installed, launchable apps as AppInfo entries. Each entry's icon is
 * encoded as a Base64 PNG string, and the result is kept in a static cache shared across the
 * process. loadInstalledApps asks the PackageManager for launcher activities, filters and
 * deduplicates them, and passes each icon through drawableToBase64. Later calls return a copy of
 * the cache instead of querying again. getAppIcon is a separate lookup that fetches one package's
 * icon by name.
 */
package appdata;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Log;

import app.core.Logger;

import com.galbemex.uniplugin_launcher.AppInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 封装加载已经安装的应用ApplicationInfo的工具类
 */
public class InstalledAppLoader {
    // 全局缓存已安装应用列表，避免重复加载
    public static List<AppInfo> cachedApps = new ArrayList<>();

    /**
     * 加载手机已安装的非系统App应用
     */
    public static List<AppInfo> loadInstalledApps(Context context, PackageManager packageManager,String ignorePackage) {
        List<AppInfo> appList = new ArrayList<>();
        Set<String> addedPackages = new HashSet<>();
        // 检查缓存
        if (cachedApps.size() != 0) {
            // Only a non-empty cache short-circuits. A new list is returned, so callers can add or
            // remove entries without changing the cache, but the AppInfo objects are the same ones
            // the cache holds.
            appList.addAll(cachedApps);
            return appList;
        }

        try {
            //查询所有已安装的应用信息集合
            List<ResolveInfo> apps = packageManager.queryIntentActivities(new Intent(Intent.ACTION_MAIN)
                    .addCategory(Intent.CATEGORY_LAUNCHER), PackageManager.MATCH_ALL);
            // The query returns one entry per launcher activity. An app with several launcher
            // activities is added for its first entry only.
            for (int i = 0; i < apps.size(); i++) {
                ResolveInfo info = apps.get(i);
                ApplicationInfo app =  info.activityInfo.applicationInfo;
                //非系统内置应用
                if((app.flags & ApplicationInfo.FLAG_SYSTEM) ==0){
                    //获取app对应的包名
                    String packageName = app.packageName;
                    //获取包名启动App
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    //筛选有主界面的应用
                    if(!ignorePackage.equals(packageName) && launchIntent!=null && packageName!=null && !addedPackages.contains(packageName)){
                        // 获取应用名称
                        String appName = packageManager.getApplicationLabel(app).toString();
                        //封装成AppInfo实体
                        AppInfo appInfo = new AppInfo(appName, packageName);
                        // An app is kept only when loadIcon returns an icon. The icon that is
                        // actually encoded comes from getApplicationIcon. An app without an icon
                        // is skipped and is not recorded in addedPackages, so a later entry of the
                        // same package is checked again.
                        Drawable appIcon = app.loadIcon(packageManager);
                        if(appIcon!=null){
                            //获取应用的Icon
                            Drawable icon = packageManager.getApplicationIcon(app);
                            appInfo.setIcon(drawableToBase64(icon));
                            appList.add(appInfo);
                            addedPackages.add(packageName);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the scan. The apps collected up to that point still fall through
            // to the caching below and are returned.
            Log.e("AppLoader", "===============获取应用包信息失败");
            Logger.error("Exception:"+e);
        }
        // 缓存结果
        cachedApps.clear();
        // An empty result leaves the cache empty, so the next call queries the PackageManager
        // again rather than returning from the cache.
        cachedApps.addAll(appList);
        return appList;
    }

    /**
     * 将 Drawable 转换为 Base64 字符串
     * @param drawable 图标
     */
    public static String drawableToBase64(Drawable drawable) {
        // A null drawable yields an empty string, and so does a BitmapDrawable whose bitmap is
        // null, checked below. Neither case throws.
        if (drawable == null) {
            return "";
        }
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // 如果是 BitmapDrawable，直接获取 Bitmap
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // 如果不是 BitmapDrawable，手动绘制到 Bitmap
            // A drawable with no intrinsic size reports -1, and createBitmap rejects sizes of 0 or
            // less, so such a drawable is drawn at 1x1.
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);

            System.out.println("Drawable转Bitmap");
            // A drawable that is not fully opaque gets ARGB_8888 so its transparency is kept. An
            // opaque one uses the 16-bit RGB_565 format, which has no alpha channel.
            bitmap = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE
                            ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);

            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw. A drawable's default bounds are empty, so without
            // this nothing would be drawn onto the canvas.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }

        if (bitmap == null) {
            return "";
        }

        // 将 Bitmap 转换为字节数组
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 70 has no effect on the bytes produced.
        bitmap.compress(Bitmap.CompressFormat.PNG, 70, byteArrayOutputStream);
        // These bytes are encoded below with NO_WRAP, which gives a single line with no newline
        // characters.
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // 将字节数组转换为 Base64 字符串
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    /**
     * 获取App的图标
     *
     * @param packageName 包名
     */
    public static Drawable getAppIcon(Context context,String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // 获取应用图标
            return pm.getApplicationIcon(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // When no installed package has that name, the stack trace is printed and the method
            // returns null instead of throwing, so callers must check for null.
            e.printStackTrace();
        }
        // 如果包名无效或获取失败，返回 null
        return null;
    }
}

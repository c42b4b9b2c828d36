/*
 * Sets up Robolectric's package manager with fake installed apps that answer the launcher intent,
 * then drives AddActivity the way a user's taps would. install registers a package and makes its
 * MainActivity launchable, and awaitLoaded pumps the main looper until the app loader's result has
 * been posted. row lays the grid out at a fixed screen size so its child views exist, and tap and
 * badge both find their row through it. resetStatics clears static state in AppListManager,
 * SpHelper and InstalledAppLoader, which otherwise outlives one test and is seen by the next in
 * the same process.
 */
package com.galbemex.uniplugin_launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppListManager;
import appdata.InstalledAppLoader;
import appdata.SpHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * Test and example helper: installs launchable apps and drives AddActivity as a user would.
 */
public class Picker {

    /**
     * Call this before an activity loads, so that a later load starts from nothing rather than
     * from whatever an earlier test left behind.
     */
    public static void resetStatics() {
        AppListManager.instance = null;
        SpHelper.instance = null;
        InstalledAppLoader.cachedApps.clear();
    }

    /**
     * The flags go straight into ApplicationInfo.flags; the example passes 0, so no flag is set.
     * The component returned is the package name plus ".MainActivity", for example
     * com.example.maps.MainActivity.
     */
    public static ComponentName install(String label, String packageName, int flags) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        // With no resource label set, this is the text PackageManager.loadLabel gives back for the
        // app.
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageInfo.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(packageInfo);
        return launchable(new ComponentName(packageName, packageName + ".MainActivity"));
    }

    /**
     * Adding the activity and a MAIN/LAUNCHER filter for it makes a launcher-intent query list
     * this component. The activity is added before the filter so the filter has an activity to
     * attach to.
     */
    public static ComponentName launchable(ComponentName component) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        return component;
    }

    /** Waits for the loader's thread, then runs what it posted: the grid or the empty view. */
    public static void awaitLoaded(AddActivity activity) throws InterruptedException {
        // This tries up to 250 times with 20 ms sleeps, about 5 s in all. The sleep lets the
        // loader's thread run, and idle runs whatever it posted to the main thread. On timeout it
        // returns quietly, and a later row() call then fails.
        for (int i = 0; i < 250 && activity.statusController.statusView == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The grid's row of the app with this name, laid out as the screen shows it. */
    public static View row(AddActivity activity, String name) {
        RecyclerView recyclerView = activity.recyclerView;
        // RecyclerView creates child views only during layout, so without measure and layout
        // getChildCount is 0. Only the rows that fit in the 1920 px height exist, so an app far
        // down a long list is not found.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View row = recyclerView.getChildAt(i);
            // The whole shown name must match exactly. If two rows carry the same name, the first
            // laid out wins.
            if (name.equals(((TextView) row.findViewById(R.id.tv_app_name)).getText().toString())) {
                return row;
            }
        }
        // Throwing instead of returning null makes the test fail with the missing name in the
        // message.
        throw new AssertionError("no row for " + name);
    }

    public static void tap(AddActivity activity, String name) {
        row(activity, name).performClick();
    }

    /** The badge number the row shows, or null when it shows none. */
    public static String badge(AddActivity activity, String name) {
        View row = row(activity, name);
        TextView position = row.findViewById(R.id.tv_position);
        // Visibility of v_check alone decides the result: while it is hidden, any text in
        // tv_position is ignored.
        return row.findViewById(R.id.v_check).getVisibility() == View.VISIBLE ? position.getText().toString() : null;
    }
}

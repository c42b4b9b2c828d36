/*
 * Tests the app picker end to end, and the pieces under it. For AddActivity it covers the grid,
 * the badges that show selection order, and the confirm and back buttons. It covers
 * AppListManager's matching by package name and its storage in the "ini" preferences under
 * save_app_local_key, InstalledAppLoader's filtering and caching, loading while the TaskExecutor
 * pool is full, and SingleLayoutAdapter's click wiring. Picker installs fake launchable apps and
 * drives the activity.
 */
package com.galbemex.uniplugin_launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CommonViewHolder;
import adapters.SingleLayoutAdapter;
import app.core.AppListManager;
import app.core.TaskExecutor;
import appdata.InstalledAppLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Resets the helper's shared state before each test so results do not depend on the order
        // tests run in.
        Picker.resetStatics();
    }

    /**
     * Installs three user apps plus the host app itself; the grid must show only the three.
     */
    private void installThree() {
        Picker.install("Alpha", "com.example.alpha", 0);
        Picker.install("Beta", "com.example.beta", 0);
        Picker.install("Gamma", "com.example.gamma", 0);
        // the app itself is launchable too, and left out of the grid
        Picker.launchable(new ComponentName(app.getPackageName(), app.getPackageName() + ".Main"));
    }

    private AddActivity open() throws InterruptedException {
        // The manager singleton must exist before the activity starts, as LauncherModule arranges
        // in real use.
        AppListManager.getInstance(app);
        AddActivity activity = Robolectric.buildActivity(AddActivity.class).setup().get();
        // Blocks until the picker has finished loading its list, since the list fills in after
        // setup returns.
        Picker.awaitLoaded(activity);
        return activity;
    }

    /**
     * This is the store that AppListManager writes; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences ini() {
        return app.getSharedPreferences("ini", 0);
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> packages = new ArrayList<>();
        for (AppInfo appInfo : apps) {
            packages.add(appInfo.getPackageName());
        }
        return packages;
    }

    @Test
    public void picksAppsInOrderAndSavesThemOnConfirm() throws Exception {
        installThree();
        AddActivity activity = open();
        // The picker sets its own title and shows one cell for each installed app except itself.
        assertEquals("应用选择", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(3, activity.adapter.getItemCount());
        assertTrue(packages(activity.adapter.getItems()).containsAll(
                Arrays.asList("com.example.alpha", "com.example.beta", "com.example.gamma")));

        // Badges number the picks in tap order: Beta 1, Alpha 2. Tapping Beta again drops it and
        // renumbers Alpha to 1, and Gamma then becomes 2.
        Picker.tap(activity, "Beta");
        Picker.tap(activity, "Alpha");
        assertEquals("1", Picker.badge(activity, "Beta"));
        assertEquals("2", Picker.badge(activity, "Alpha"));
        assertNull(Picker.badge(activity, "Gamma"));
        Picker.tap(activity, "Beta");
        assertNull(Picker.badge(activity, "Beta"));
        assertEquals("1", Picker.badge(activity, "Alpha"));
        Picker.tap(activity, "Gamma");

        TextView confirm = activity.findViewById(R.id.tv_right_text);
        assertEquals("确定", confirm.getText().toString());
        // Confirm saves the picks in badge order, Alpha then Gamma, and the activity finishes with
        // RESULT_OK.
        confirm.performClick();

        // The "" default makes new JSONArray throw if nothing was saved, so a missing save fails
        // the test loudly.
        JSONArray saved = new JSONArray(ini().getString("save_app_local_key", ""));
        assertEquals(2, saved.length());
        JSONObject first = saved.getJSONObject(0);
        assertEquals("Alpha", first.getString("name"));
        assertEquals("com.example.alpha", first.getString("packageName"));
        // The icon is written as non-empty Base64 text next to name and packageName.
        assertTrue(first.getString("icon").length() > 0);
        assertEquals("com.example.gamma", saved.getJSONObject(1).getString("packageName"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadsAppsWhileEveryWorkerIsBusy() throws Exception {
        installThree();
        CountDownLatch release = new CountDownLatch(1);
        try {
            TaskExecutor.getInstance();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) TaskExecutor.executor;
            // idle workers take queued tasks a little later, so this fills until all are held
            while (pool.getActiveCount() < TaskExecutor.maxPoolSize || TaskExecutor.workQueue.remainingCapacity() > 0) {
                // Only pool threads, named with the MangoTask prefix, wait on the latch. A task
                // run on any other thread returns at once, so the test thread never blocks itself.
                Thread.sleep(5);
                TaskExecutor.getInstance().execute(() -> {
                    try {
                        if (Thread.currentThread().getName().startsWith("MangoTask")) {
                            release.await();
                        }
                    } catch (InterruptedException ignored) {
                    }
                });
            }
            // Opening the picker here is the point of the test: the three apps must still appear
            // while the pool is saturated.
            assertEquals(3, open().adapter.getItemCount());
        } finally {
            // Released in finally so that pool threads do not stay blocked into later tests.
            release.countDown();
        }
    }

    @Test
    public void backSavesNothing() throws Exception {
        installThree();
        AddActivity activity = open();
        Picker.tap(activity, "Alpha");
        // Back finishes with RESULT_CANCELED and writes nothing. The key stays unset and the
        // manager's list stays empty even though Alpha was tapped.
        activity.findViewById(R.id.btn_back).performClick();

        assertEquals("", ini().getString("save_app_local_key", ""));
        assertTrue(AppListManager.requireInstance().getAppList().isEmpty());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noAppsShowsTheEmptyView() throws Exception {
        // With no apps installed, the status view is the LoadingView in its empty state, visible
        // and showing the empty text.
        AddActivity activity = open();
        LoadingView status = (LoadingView) activity.statusController.statusView;
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("这里啥都没有", status.tv.getText().toString());
    }

    @Test
    public void appListManagerMatchesByPackageName() {
        // Starts from an empty saved string so the manager begins with no apps.
        ini().edit().putString("save_app_local_key", "").commit();
        AppListManager manager = AppListManager.getInstance(app);
        manager.addApp(new AppInfo("A", "a"));
        manager.addApp(new AppInfo("B", "b"));
        // Adding a package name that is already present leaves one entry at the end instead of a
        // duplicate: a, b, a gives b, a.
        manager.addApp(new AppInfo("A again", "a"));
        assertEquals(Arrays.asList("b", "a"), packages(manager.getAppList()));
        // Lookup compares package names only, so a different name still finds index 1; removal
        // matches the same way.
        assertEquals(1, manager.indexOfApp(new AppInfo("other name", "a")));

        manager.removeApp(new AppInfo("other name", "b"));
        assertEquals(-1, manager.indexOfApp(new AppInfo("B", "b")));
        assertEquals(0, manager.indexOfApp(new AppInfo("A", "a")));

        // Reloading from preferences gives [a], so each add and remove was already written to the
        // store when it happened.
        manager.loadAppList(app);
        assertEquals(Arrays.asList("a"), packages(manager.getAppList()));
    }

    @Test
    public void loaderLeavesOutSystemAndIgnoredAppsAndServesFromCache() {
        // Checks that the loader leaves out system apps, the package passed as its own, and apps
        // without a launch intent. A second call returns the first result even after a new
        // install, so the result is cached.
        Picker.install("Alpha", "com.example.alpha", 0);
        Picker.install("System", "com.example.system", ApplicationInfo.FLAG_SYSTEM);
        Picker.install("Self", "com.example.self", 0);
        // listed as a launcher activity, but disabled, so it has no launch intent
        ComponentName disabled = Picker.install("NoLaunch", "com.example.nolaunch", 0);
        // Flags 0 apply the disabled state without DONT_KILL_APP.
        app.getPackageManager().setComponentEnabledSetting(disabled, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        List<AppInfo> apps = InstalledAppLoader.loadInstalledApps(app, app.getPackageManager(), "com.example.self");
        assertEquals(Arrays.asList("com.example.alpha"), packages(apps));

        // Late is installed after the first load and is missing from the second result.
        Picker.install("Late", "com.example.late", 0);
        assertEquals(Arrays.asList("com.example.alpha"),
                packages(InstalledAppLoader.loadInstalledApps(app, app.getPackageManager(), "com.example.self")));
    }

    @Test
    public void loaderListsEachAppOnceAndDrawsIconsWithoutSize() {
        Picker.install("Alpha", "com.example.alpha", 0);
        // A second launcher entry for the same package must not produce a second list item.
        Picker.launchable(new ComponentName("com.example.alpha", "com.example.alpha.Second"));
        Picker.install("Plain", "com.example.plain", 0);
        shadowOf(app.getPackageManager()).setApplicationIcon("com.example.plain", new ColorDrawable(Color.RED));
        List<AppInfo> apps = InstalledAppLoader.loadInstalledApps(app, app.getPackageManager(), "none");
        assertEquals(Arrays.asList("com.example.alpha", "com.example.plain"), packages(apps));
    }

    @Test
    public void rowAndChildListenersGetItemAndPosition() {
        // Builds a bare adapter and checks the (item, position) passed to the row long-click,
        // child click and child long-click listeners on the second row.
        List<String> events = new ArrayList<>();
        SingleLayoutAdapter<String, CommonViewHolder> adapter = new SingleLayoutAdapter<String, CommonViewHolder>(
                new ArrayList<>(Arrays.asList("first", "second"))) {
            @Override
            public int getLayoutId() {
                return R.layout.item_add_app;
            }

            @Override
            public void bindItem(CommonViewHolder holder, String item, int position) {
                holder.<TextView>findView(R.id.tv_app_name).setText(item);
            }
        };
        adapter.itemLongClickListener = (view, item, position) -> events.add("long " + item + " " + position);
        // Child ids are registered per listener type: tv_app_name for clicks and siv_app_icon for
        // long clicks.
        adapter.childClickIds = new LinkedHashSet<>(Arrays.asList(R.id.tv_app_name));
        adapter.childClickListener = (view, item, position) -> events.add("child " + item + " " + position);
        adapter.childLongClickIds = new LinkedHashSet<>(Arrays.asList(R.id.siv_app_icon));
        adapter.childLongClickListener = (view, item, position) -> events.add("child long " + item + " " + position);

        RecyclerView recyclerView = new RecyclerView(app);
        recyclerView.setLayoutManager(new LinearLayoutManager(app));
        recyclerView.setAdapter(adapter);
        new FrameLayout(app).addView(recyclerView);
        // Measured and laid out at 1080 × 1920 so the RecyclerView creates and binds the row
        // views; without layout, findViewHolderForAdapterPosition would return null.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);

        View second = recyclerView.findViewHolderForAdapterPosition(1).itemView;
        second.performLongClick();
        second.findViewById(R.id.tv_app_name).performClick();
        second.findViewById(R.id.siv_app_icon).performLongClick();
        // All three events carry the bound item "second" and its adapter position 1, in the order
        // they were fired.
        assertEquals(Arrays.asList("long second 1", "child second 1", "child long second 1"), events);
    }
}

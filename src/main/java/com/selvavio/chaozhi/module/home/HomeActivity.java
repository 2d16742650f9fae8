/*
 * Base for the home screen. It hosts the tab fragments in one container and leaves filling them
 * and wiring the tab bar to the subclass. initView calls initFragments, then initNavigation.
 * onPostCreate and onNewIntent pick the tab named in the intent extra by selecting it on the bar,
 * so the choice goes through the subclass's listener. switchTab, refresh and the pop-up banners
 * all work on the shared fragments list, and Launcher builds the intent by class name.
 */
package com.selvavio.chaozhi.module.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.ViewIds;
import com.selvavio.chaozhi.api.bean.BannerBean;
import com.selvavio.chaozhi.binding.ActivityMainBinding;
import com.selvavio.chaozhi.data.ApiRepository;
import com.selvavio.chaozhi.module.login.LoginActivity;
import com.selvavio.chaozhi.module.web.WebActivity;
import com.selvavio.chaozhi.util.image.ImageLoader;
import com.draroro.base.BaseActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen: a tab bar over one container that holds the tab fragments (the subclass,
 * MainActivity, fills the list and wires the bar). Tabs are switched by showing one fragment and
 * hiding the others. The screen is registered on the EventBus while it lives, for the subclass's
 * subscriptions (a login).
 */
public abstract class HomeActivity extends BaseActivity<ActivityMainBinding> {
    /**
     * Static, so callers reach it without an instance; it holds no state.
     */
    public static final Launcher Companion = new Launcher();
    private static final String TAB_KEY = "tab";
    /**
     * Filled by the subclass. A position in this list is the index that switchTab takes.
     */
    private final List<Fragment> fragments = new ArrayList<>();
    /**
     * The pop-up banners of the home data show once; refresh(true) allows them again.
     */
    private boolean splashesShown;

    /**
     * Kotlin callers' form: HomeActivity.start(activity, tab).
     */
    public static void start(Activity activity, int tab) {
        Companion.start(activity, tab);
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * Fills getFragments() in tab order and adds them to the container, the first one shown.
     */
    public abstract void initFragments();

    /**
     * Wires the tab bar (ViewIds.bottomNavigation) to switchTab / showLogin.
     */
    public abstract void initNavigation();

    /**
     * The home tab's banner plays only while the home tab is shown.
     */
    public abstract void setAutoPlay(boolean autoPlay);

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so subscriber methods receive events only
        // between these two calls.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass teardown, so no event reaches a screen that is being
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        // The fragments are created before the tab bar is wired, so the list is filled by the time
        // any tab is selected.
        initFragments();
        initNavigation();
    }

    /**
     * After onStart, when the tab fragments have their views (switchTab reaches the home tab's).
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Reads the intent that opened the screen; a later intent arrives through onNewIntent
        // instead.
        selectTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent and its tab, not the first one.
        setIntent(intent);
        selectTab(intent);
    }

    /**
     * Selects the tab the launcher asked for through the tab bar, so a tab that needs a login
     * opens the login screen instead.
     */
    private void selectTab(Intent intent) {
        // A missing extra gives tab 0.
        int tab = intent.getIntExtra(TAB_KEY, 0);
        BottomNavigationView navigation = findViewById(ViewIds.bottomNavigation);
        // Tab 0 and indexes outside the menu are skipped, leaving the bar's current selection.
        // Example: a menu of 4 items accepts 1 to 3.
        if (tab > 0 && tab < navigation.getMenu().size()) {
            navigation.setSelectedItemId(navigation.getMenu().getItem(tab).getItemId());
        }
    }

    /**
     * Shows the fragment at index and hides the others. A fragment that is not in the container
     * yet (one put into the list after initFragments) is added first.
     */
    public void switchTab(int index) {
        FragmentManager manager = getSupportFragmentManager();
        // Runs queued transactions first, so isAdded reflects fragments that earlier commits
        // added.
        manager.executePendingTransactions();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    // The fragment is added and shown in the same transaction.
                    transaction.add(R.id.frameLayout, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Allowing state loss lets a switch after onSaveInstanceState go through instead of
        // throwing; the change may then not survive recreation.
        transaction.commitAllowingStateLoss();
        // Only index 0 runs the banner.
        setAutoPlay(index == 0);
    }

    public void showLogin() {
        LoginActivity.Companion.start(this);
    }

    /**
     * After the session changed: each tab fragment in the container builds its view again, which
     * loads its data again. showSplashes says whether the pop-up banners may show once more.
     */
    public void refresh(boolean showSplashes) {
        if (showSplashes) {
            // false leaves the flag as it is, so banners that were already shown stay suppressed.
            splashesShown = false;
        }
        FragmentManager manager = getSupportFragmentManager();
        manager.executePendingTransactions();
        // Two transactions: detached and attached again in one, a fragment would keep its view.
        FragmentTransaction detach = manager.beginTransaction();
        FragmentTransaction attach = manager.beginTransaction();
        for (Fragment fragment : fragments) {
            // Only fragments already in the container are rebuilt.
            if (fragment.isAdded()) {
                detach.detach(fragment);
                attach.attach(fragment);
            }
        }
        // commitNow runs each transaction synchronously, so every view is destroyed before any is
        // created again.
        detach.commitNowAllowingStateLoss();
        attach.commitNowAllowingStateLoss();
    }

    /**
     * Loads the signed-in user's profile again (the repository stores it in the session).
     */
    public void reload() {
        // The subscription is registered with the activity's disposables; its result is not used
        // here.
        addDisposable(ApiRepository.Companion.getInstance().getUserInfo().subscribe());
    }

    /**
     * The home data's pop-up banners, one after the other: a tap opens the banner's page, the
     * close button shows the next one.
     */
    public void showSplashes(List<BannerBean> splashes) {
        // Once the flag is true, later calls do nothing until refresh(true) clears it. A null or
        // empty list does not set the flag.
        if (splashesShown || splashes == null || splashes.isEmpty()) {
            return;
        }
        splashesShown = true;
        showSplash(splashes, 0);
    }

    /**
     * Works as a chain through the close button: each step binds both listeners again for its own
     * index.
     */
    private void showSplash(List<BannerBean> splashes, int index) {
        View layout = findViewById(R.id.banner_pop_layout);
        // Past the last banner the overlay is hidden. Example: with 2 banners, the second close
        // asks for index 2 and hides it.
        if (index >= splashes.size()) {
            layout.setVisibility(View.GONE);
            return;
        }
        BannerBean splash = splashes.get(index);
        ImageView image = findViewById(R.id.home_banner_pop);
        ImageLoader.getInstance().loadImage(this, splash.getImg(), image);
        // A tap hides the overlay and skips the remaining banners. A banner whose param is empty
        // only closes.
        image.setOnClickListener(view -> {
            layout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(splash.getParam())) {
                WebActivity.Companion.start(this, splash.getTitle(), splash.getParam(), false);
            }
        });
        findViewById(R.id.closePopBanner).setOnClickListener(view -> showSplash(splashes, index + 1));
        layout.setVisibility(View.VISIBLE);
    }

    /**
     * Static entry point exposed as Companion. The home screen is MainActivity (named, as the
     * session does), opened on the given tab; a null activity is ignored.
     */
    public static final class Launcher {
        private Launcher() {
        }

        public final void start(Activity activity) {
            start(activity, 0);
        }

        public final void start(Activity activity, int tab) {
            if (activity != null) {
                // The class is named by a string built from the package name, so a renamed or
                // moved MainActivity fails only when the screen is launched.
                Intent intent = new Intent().setClassName(activity, activity.getPackageName() + ".module.home.MainActivity");
                // selectTab reads the tab back under the same key.
                intent.putExtra(TAB_KEY, tab);
                activity.startActivity(intent);
            }
        }
    }
}

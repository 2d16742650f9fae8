/*
 * Home screen that hosts four tab fragments in one container and switches between them from a
 * bottom navigation bar. While the user is logged out, the learn and user tabs open login instead.
 * On creation and on each new intent, a logged-in user's local playback and library stores are
 * synced. A login event replaces the wx tab's fragment, selects the home tab, and then refreshes
 * and reloads if the session is logged in.
 */
package com.selvavio.chaozhi.module.home;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.ViewIds;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.db.DataLibraryDao;
import com.selvavio.chaozhi.db.PlaybackDao;
import com.selvavio.chaozhi.event.LoginEvent;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.Subscribe;

public final class MainActivity extends HomeActivity {
    private PlaybackDao playbackDao;
    private DataLibraryDao dataLibraryDao;

    // The local stores of downloaded playbacks and documents, opened on first use.
    private PlaybackDao getPlaybackDao() {
        if (playbackDao == null) playbackDao = new PlaybackDao(this);
        return playbackDao;
    }

    private DataLibraryDao getDataLibraryDao() {
        if (dataLibraryDao == null) dataLibraryDao = new DataLibraryDao(this);
        return dataLibraryDao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreLoginState();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        restoreLoginState();
    }

    private void restoreLoginState() {
        // Logged-out users skip syncing. Because onNewIntent repeats this call, a reused activity
        // syncs once the user has logged in.
        if (!SessionStore.Companion.getInstance().isLogin()) return;
        // One catch covers both calls. If the playback sync throws, the library sync is skipped
        // and the screen still opens.
        try {
            PlaybackDao playbackDao = getPlaybackDao();
            if (playbackDao != null) playbackDao.sync();
            DataLibraryDao dataLibraryDao = getDataLibraryDao();
            if (dataLibraryDao != null) dataLibraryDao.sync();
        } catch (Exception ignored) {
            // 忽略异常
        }
    }

    @Override
    public void initFragments() {
        // Cleared first so that a repeated call does not append a second set. The order here fixes
        // indices 0 to 3, which the switchTab calls and setAutoPlay below rely on.
        getFragments().clear();
        getFragments().add(HomeFragment.Companion.newInstance());
        getFragments().add(LearnFragment.Companion.newInstance());
        getFragments().add(WxFragment.Companion.newInstance());
        getFragments().add(UserFragment.Companion.newInstance());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Each fragment is added and hidden in the same transaction, and then only index 0 is
        // shown. All four stay attached, and the home tab is the one visible at start.
        for (int index = 0; index < getFragments().size(); index++) {
            transaction.add(R.id.frameLayout, getFragments().get(index));
            transaction.hide(getFragments().get(index));
        }
        transaction.show(getFragments().get(0));
        transaction.commit();
    }

    @Override
    public void setAutoPlay(boolean autoPlay) {
        // Relies on initFragments having put the HomeFragment at index 0.
        HomeFragment homeFragment = (HomeFragment) getFragments().get(0);
        if (homeFragment != null) {
            homeFragment.setAutoPlay(autoPlay);
        }
    }

    @Override
    public void initNavigation() {
        ((BottomNavigationView) findViewById(ViewIds.bottomNavigation)).setItemIconTintList(null);

        // With the icon tint cleared above, icons keep their own colors. ColorStateList takes the
        // first matching state set, so an unchecked item matches the first row and gets _8C8D99,
        // and a checked one gets colorAccent.
        int[][] navItemStates = {{-android.R.attr.state_checked}, {android.R.attr.state_checked}};
        int[] colors = {getResources().getColor(R.color._8C8D99), getResources().getColor(R.color.colorAccent)};
        ColorStateList navColorState = new ColorStateList(navItemStates, colors);
        ((BottomNavigationView) findViewById(ViewIds.bottomNavigation)).setItemTextColor(navColorState);

        ((BottomNavigationView) findViewById(ViewIds.bottomNavigation)).setOnNavigationItemSelectedListener(item -> {
            // The learn and user tabs need a login and open login instead while logged out.
            // Returning true still marks the tapped item as selected in the bar.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    switchTab(0);
                    break;
                case R.id.navigation_learn:
                    if (SessionStore.Companion.getInstance().isLogin()) switchTab(1); else showLogin();
                    break;
                case R.id.navigation_wx:
                    switchTab(2);
                    break;
                case R.id.navigation_user:
                    if (SessionStore.Companion.getInstance().isLogin()) switchTab(3); else showLogin();
                    break;
                default:
                    break;
            }
            return true;
        });
    }

    // A login arrives while the login screen covers this one (stopped, its state saved): the
    // commits here and in switchTab and refresh allow that.
    @Subscribe
    public final void onLoginEvent(LoginEvent event) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old wx fragment is removed and a fresh instance takes slot 2, so nothing it held
        // from before the login is kept.
        transaction.remove(getFragments().get(2));
        transaction.commitAllowingStateLoss();
        getFragments().set(2, WxFragment.Companion.newInstance());
        ((BottomNavigationView) findViewById(ViewIds.bottomNavigation)).setSelectedItemId(R.id.navigation_home);
        if (SessionStore.Companion.getInstance().isLogin()) {
            refresh(false);
            reload();
        }
    }
}

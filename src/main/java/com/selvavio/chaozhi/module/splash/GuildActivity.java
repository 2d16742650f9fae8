/*
 * Shows the first-run guide as a ViewPager of full-size image pages, then leads on to home.
 * initView builds one ImageView per page, counted from the guild_num integer resource, and hands
 * them to GuideAdapter. It also attaches GuildPageChangeListener, which shows the start button
 * only on the last page. The start button runs navigateHome, which calls SessionStore's setOpenEd
 * before opening home and finishing this screen.
 */
package com.selvavio.chaozhi.module.splash;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvavio.chaozhi.R;
import com.selvavio.chaozhi.ViewIds;
import com.selvavio.chaozhi.data.SessionStore;
import com.selvavio.chaozhi.databinding.GuildBinding;
import com.selvavio.chaozhi.module.home.HomeActivity;
import com.draroro.base.BaseActivity;
import com.draroro.frame.utils.WindowUtils;

import java.util.ArrayList;
import java.util.List;

public final class GuildActivity extends BaseActivity<GuildBinding> {
    public static final Launcher Companion = new Launcher();

    /**
     * Finishes after starting home, so back does not return to the guide.
     */
    private static final void navigateHome(GuildActivity guildActivity, View view) {
        SessionStore.Companion.getInstance().setOpenEd();
        HomeActivity.Companion.start(guildActivity);
        guildActivity.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guild;
    }

    @Override
    public void initView() {
        ArrayList<View> arrayList = new ArrayList();
        // The page count comes from resources and the loop adds that many ImageViews. A count of 4
        // gives four pages, and 0 or less gives an empty pager.
        int pageCount = getResources().getInteger(R.integer.guild_num);
        int num = pageCount;
        if (num > 0) {
            do {
                ImageView imageView = new ImageView(this);
                arrayList.add(imageView);
            } while (--num > 0);
        }
        ((ViewPager) findViewById(ViewIds.guildViewPager)).setAdapter(new GuideAdapter(arrayList));
        ((ViewPager) findViewById(ViewIds.guildViewPager)).addOnPageChangeListener(new GuildPageChangeListener(pageCount, this));
        ((TextView) findViewById(ViewIds.guildStartButton)).setOnClickListener(view -> GuildActivity.navigateHome(GuildActivity.this, view));
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initWindow() {
        WindowUtils.setFullScreen(getWindow());
        super.initWindow();
    }

    @Override
    public void initViewModel() {

    }

    public static final class Launcher {
        private Launcher() {

        }

        public final void start(Activity activity) {
            // A null activity starts nothing.
            if (activity != null) {
                activity.startActivity(new Intent(activity, GuildActivity.class));
            }
        }

    }

    public static final class GuideAdapter
            extends PagerAdapter {
        private final int[] imageResIds;
        /**
         * The same view objects are reused. destroyItem removes a view from the pager, and
         * instantiateItem adds that same instance back later.
         */
        private List<? extends View> views;

        public GuideAdapter(List<? extends View> list) {
            this.views = list;
            this.imageResIds = new int[]{R.drawable.img_welcome_1, R.drawable.img_welcome_2, R.drawable.img_welcome_3, R.drawable.img_welcome_4};
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View)object);
        }

        @Override
        public int getCount() {
            return this.views.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            // Layout params, scale type and background are set again each time a page is
            // instantiated, including when a reused view returns.
            ImageView view = (ImageView) this.views.get(position);
            // Each page fills the pager in both directions.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            // Throws ArrayIndexOutOfBoundsException when position is 4 or more.
            view.setBackgroundResource(this.imageResIds[position]);
            viewGroup.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }

}

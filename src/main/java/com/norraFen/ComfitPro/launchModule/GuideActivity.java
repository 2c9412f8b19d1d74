/*
 * Shows a four-page swipeable guide. Each page change hides all four full-screen background
 * images, resets all indicator dots, then shows the image and highlights the dot for the selected
 * page. initView builds the pages, the adapter and the dots in that order before selecting page 0.
 * The last page's start button opens the login screen, stores a launch flag and closes the guide.
 */
package com.norraFen.ComfitPro.launchModule;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseActivity;
import com.norraFen.ComfitPro.sharedpreferences.SharedPrefereceLaunch;
import com.norraFen.ComfitPro.userModule.base.LoginAndRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.request.Resize;

public class GuideActivity extends BaseActivity {
    /**
     * The four background images are indexed by page position, so their count must match the
     * number of pages and of entries in cursorViews.
     */
    @BindViews({R.id.bg_launch_siv_1, R.id.bg_launch_siv_2, R.id.bg_launch_siv_3, R.id.bg_launch_siv_4})
    SketchImageView[] sketchImageView;

    /**
     * Holds the same inflated View instances for the life of the activity; the adapter adds and
     * removes these objects rather than inflating new ones.
     */
    ArrayList<View> pages = new ArrayList<View>();
    protected ViewPagerAdapter adapter;
    @BindView(R.id.guide_viewPager)
    ViewPager viewPager;

    @BindView(R.id.pointsLayout)
    LinearLayout pointsLayout;
    /**
     * Filled by loadCursors with one dot per background image, in page order.
     */
    private List<View> cursorViews = new ArrayList<View>();
    protected DisplayMetrics dm = new DisplayMetrics();

    @Override
    public void initView() {
        // Fills dm with the screen size in pixels so each image is resized to exactly the
        // display's width and height, e.g. 1080 by 1920 on such a screen.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        for (SketchImageView siv : sketchImageView) {
            siv.getOptions().setResize(new Resize(dm.widthPixels, dm.heightPixels, Resize.Mode.EXACTLY_SAME));
        }
        // Pages must exist before the adapter is created, since the adapter keeps this list and
        // reports its size as the page count.
        initData();
        adapter = new ViewPagerAdapter(pages);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                updateBgAndCursor(pos);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // Dots are created before the first update, because updateBgAndCursor indexes cursorViews
        // by position.
        loadCursors();
        updateBgAndCursor(0);
    }

    private void initData() {
        pages.clear();
        pages.add(LayoutInflater.from(this).inflate(R.layout.page_guide_page_one_layout, null));
        pages.add(LayoutInflater.from(this).inflate(R.layout.page_guide_page_two_layout, null));
        pages.add(LayoutInflater.from(this).inflate(R.layout.page_guide_page_three_layout, null));
        View four = LayoutInflater.from(this).inflate(R.layout.page_guide_page_four_layout, null);
        four.findViewById(R.id.guide_start_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginAndRegisterActivity.class);
                // The flag is stored before finish, so it is written even though the activity
                // closes next.
                SharedPrefereceLaunch.save(true);
                finish();
            }
        });
        pages.add(four);
    }


    @Override
    public int loadLayout() {
        return R.layout.activity_guide_layout;
    }

    /**
     * Serves the prebuilt page views by position; each page's view doubles as the key object
     * ViewPager tracks.
     */
    static class ViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> pages = null;

        public ViewPagerAdapter(ArrayList<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Holds because instantiateItem returns the page View itself as the key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the stored view for this position, which is the same instance as the passed
            // object.
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(pages.get(position));
            return pages.get(position);
        }
    }

    // The back key is ignored while the guide is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateBgAndCursor(int position) {
        // Resets every image and dot first, so exactly one image is visible and one dot selected
        // afterwards; position must be within 0 to 3.
        for (int i = 0; i < sketchImageView.length; i++) {
            sketchImageView[i].setVisibility(View.GONE);
            cursorViews.get(i).setBackgroundResource(R.drawable.raduis_9_guide_cursor_unselect);
        }
        sketchImageView[position].setVisibility(View.VISIBLE);
        cursorViews.get(position).setBackgroundResource(R.drawable.raduis_9_guide_cursor_select);
    }

    private void loadCursors() {
        int count = sketchImageView.length;
        // Each dot is 6dp square with 6dp margins on both sides, so neighbouring dots sit 12dp
        // apart.
        int width = QMUIDisplayHelper.dp2px(this, 6);
        int heigh = QMUIDisplayHelper.dp2px(this, 6);
        int leftMargin = QMUIDisplayHelper.dp2px(this, 6);
        for (int i = 0; i < count; i++) {
            View left_guide_cursor = new View(this);
            LinearLayout.LayoutParams layoutParamsItem = new LinearLayout.LayoutParams(width, heigh);
            layoutParamsItem.leftMargin = leftMargin;
            layoutParamsItem.rightMargin = leftMargin;
            left_guide_cursor.setBackgroundResource(R.drawable.raduis_9_guide_cursor_unselect);
            pointsLayout.addView(left_guide_cursor, layoutParamsItem);
            cursorViews.add(left_guide_cursor);
        }
    }

}

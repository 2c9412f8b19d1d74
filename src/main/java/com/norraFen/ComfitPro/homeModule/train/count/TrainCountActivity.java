/*
 * Shows one training record, taken from the intent extra "trainBean", as swipeable pages with
 * matching tabs. All four page views are built and handed the same record. The pager and the tab
 * strip then receive them in the same order, and for training type 1 the map page is left out of
 * both, so tab and page positions stay aligned.
 */
package com.norraFen.ComfitPro.homeModule.train.count;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.homeModule.train.TrainBean;

import java.util.ArrayList;
import java.util.List;

public class TrainCountActivity extends TitleActivity {

    private QMUITabSegment tabSegment;
    private ViewPager contentViewPager;
    /**
     * Starts with an empty list, so getCount is 0 until initTabAndPager passes in the built pages.
     */
    private BaseViewPageAdapter viewPageAdapter = new BaseViewPageAdapter();
    private List<View> views;

    private TrainBean trainBean;
    private TrainMapPageView trainMapPageView;
    private TrainDetailPageView trainDetailPageView;
    private TrainSpeedPageView trainSpeedPageView;
    private TrainChartPageView trainChartPageView;
    /**
     * Kept only so it can be handed to the map page.
     */
    private Bundle savedInstanceState;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Both fields are set before calling super.onCreate, ahead of the page setup that reads
        // them.
        this.savedInstanceState = savedInstanceState;
        trainBean = (TrainBean) getIntent().getSerializableExtra("trainBean");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.train_count_title);

        tabSegment = findViewById(R.id.train_count_tabSegment_view);
        contentViewPager = findViewById(R.id.train_count_viewPager);

        initPageView();
        initTabAndPager();
    }

    private void initPageView() {
        views = new ArrayList<>();

        // The map page is built and given the record even for type 1, when it is never added to
        // the pager; onDestroy depends on it existing.
        trainMapPageView = new TrainMapPageView(this);//地图
        trainMapPageView.setSavedInstanceState(savedInstanceState);
        trainMapPageView.setTrainBean(trainBean);
        trainDetailPageView = new TrainDetailPageView(this);//详情
        trainDetailPageView.setTrainBean(trainBean);
        trainSpeedPageView = new TrainSpeedPageView(this);//配速
        trainSpeedPageView.setSecondPerKm(trainBean);
        trainChartPageView = new TrainChartPageView(this);//图表
        trainChartPageView.setTrainBean(trainBean);

        // The order pages are added here must match the order tabs are added in initTabAndPager,
        // including the same type-1 condition.
        if (trainBean.getTrainType() != 1) { //训练类型为1时不显示地图
            views.add(trainMapPageView);//地图
        }
        views.add(trainDetailPageView);
        views.add(trainSpeedPageView);
        views.add(trainChartPageView);//图表
    }

    private void initTabAndPager() {
        viewPageAdapter.setViewList(views);
        contentViewPager.setAdapter(viewPageAdapter);
        contentViewPager.setCurrentItem(0, false);
        // With a limit of 3 pages on each side, all three or four pages stay attached once
        // created, so they are not destroyed and re-added while swiping.
        contentViewPager.setOffscreenPageLimit(3);

        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);

        // This must stay identical to the condition in initPageView, or the tabs would point at
        // the wrong pages.
        if (trainBean.getTrainType() != 1) { //训练类型为1时不显示地图
            tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.map_)));
        }
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.detail_)));
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.speed_)));
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.chart_)));

        // false keeps the tabs added above instead of taking titles from the adapter, which
        // defines none.
        tabSegment.setupWithViewPager(contentViewPager, false);
        tabSegment.setDefaultNormalColor(Color.BLACK);
        tabSegment.setDefaultSelectedColor(getResources().getColor(R.color.colorPrimary));

        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        tabSegment.notifyDataChanged();
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // The sign count on a tab is cleared both when it is selected and when it is
                // tapped again.
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {

            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_train_count_layout;
    }

    @Override
    protected void onDestroy() {
        // The map page is always constructed in initPageView, so it can be destroyed here whether
        // or not it was shown.
        trainMapPageView.onDestroy();
        super.onDestroy();
    }

    /**
     * Serves pre-built views: instantiateItem adds the same instance each time and returns it as
     * the key, and destroyItem removes it, so pages are reused rather than recreated.
     */
    class BaseViewPageAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();

        public void setViewList(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inserted at index 0 of the container.
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view itself as the key
            // object.
            return view == object;
        }
    }
}

/*
 * A ViewPager holds the login page at position 0 and the register page at position 1. Tapping a
 * tab only moves the pager, and the pager's page-change listener recolours the tabs, so swiping
 * and tapping share one path.
 */
package com.norraFen.ComfitPro.userModule.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.BaseActivity;
import com.norraFen.ComfitPro.userModule.fragment.LoginFragment;
import com.norraFen.ComfitPro.userModule.fragment.RegisterFragment;

/**
 * The login screen: two pages, log in and register, chosen by their tabs or by swiping.
 */
public class LoginAndRegisterActivity extends BaseActivity {

    private ViewPager viewPager;
    private TextView tvLogin;
    private TextView tvRegister;

    @Override
    public int loadLayout() {
        return R.layout.activity_login_and_register;
    }

    @Override
    public void initView() {
        tvLogin = (TextView) findViewById(R.id.login_register_tab_login);
        tvRegister = (TextView) findViewById(R.id.login_register_tab_register);
        viewPager = (ViewPager) findViewById(R.id.login_register_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Called only when the fragment manager has no fragment for that position yet; any
                // position other than 0 gives the register page.
                return position == 0 ? new LoginFragment() : new RegisterFragment();
            }

            @Override
            public int getCount() {
                // Must match the two tabs, because showTab colours only positions 0 and 1.
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        tvLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCurrentItem triggers onPageSelected, which recolours the tabs.
                viewPager.setCurrentItem(0);
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(1);
            }
        });
        // The pager does not report its first page as selected, so the initial colours are set by
        // hand here.
        showTab(0);
    }

    private void showTab(int position) {
        // The selected tab is black and the other one gray.
        int selected = ContextCompat.getColor(this, R.color.black);
        int other = ContextCompat.getColor(this, R.color.gray);
        tvLogin.setTextColor(position == 0 ? selected : other);
        tvRegister.setTextColor(position == 1 ? selected : other);
    }
}

/*
 * Shows the about screen: a rounded logo, the version label, two service pages opened in
 * WebActivity, and an update row that runs an update check behind a loading dialog. Tapping the
 * logo counts taps, and every fifth tap reveals a hidden debug button that opens the log screen.
 * initView relies on the bound fields. It hides the debug button and shows or hides the update row
 * and its divider, depending on whether the device is judged a Google ROM.
 */
package com.norraFen.ComfitPro.settingModule;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.base.WebActivity;
import com.norraFen.ComfitPro.debugModule.DebugLogActivity;
import com.norraFen.ComfitPro.update.AppUpdate;
import com.norraFen.ComfitPro.utils.ResourcesUtils;
import com.norraFen.ComfitPro.utils.YCUtils;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.RoundRectImageProcessor;

public class AboutActivity extends TitleActivity {

    @BindView(R.id.about_logo_siv)
    SketchImageView sivLogo;
    @BindView(R.id.about_version_txtView)
    TextView tvVersionName;
    @BindView(R.id.debug_btn)
    TextView tvDebug;

    //debug模式入口，5次进入
    private int counter = 0;

    /**
     * Kept so the visibility and the click listener are both set on the same row found in
     * initView.
     */
    private View updateView;

    /**
     * One handler for four views, and the clicked view's id picks the branch.
     */
    @OnClick({R.id.debug_btn, R.id.about_logo_siv, R.id.about_service_1, R.id.about_service_2})
    void click(View view) {
        switch (view.getId()) {

            case R.id.about_logo_siv:
                counter++;
                // The modulo fires on each multiple of five. Taps 1 to 4 do nothing, and tap 5
                // shows the button.
                if (counter % 5 == 0) {
                    tvDebug.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.debug_btn:
                //通过按钮也可展示调试界面
                startActivity(DebugLogActivity.class);
                break;

            case R.id.about_service_1:
                // Both service rows pass the page title and page address as extras keyed "title"
                // and "url".
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getResources().getString(R.string.use_protocol_auth_message0));
                intent.putExtra("url", "http://service.example/index.php/home/common/serviceAgree.html");
                startActivity(intent);
                break;

            case R.id.about_service_2:
                intent = new Intent(this, WebActivity.class);
                intent.putExtra("title", getResources().getString(R.string.use_protocol_auth_message1));
                intent.putExtra("url", "http://service.example/index.php/home/common/privacy.html");
                startActivity(intent);
                break;
        }

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_about_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.setting_about);

        // The processor is set before the image is displayed, so the logo is drawn with a 10 dp
        // corner radius, converted to pixels for this screen.
        sivLogo.getOptions().setProcessor(new RoundRectImageProcessor(QMUIDisplayHelper.dp2px(this, 10)));
        sivLogo.displayResourceImage(R.mipmap.app_logo);

        // The label is the localized prefix followed directly by the version name, with no
        // separator added here.
        String versionText = getResources().getString(R.string.app_version) + YCUtils.getVersionName(this);
        tvVersionName.setText(versionText);
        updateView = findViewById(R.id.about_update_view);
        //如果是在google市场，不显示应用内更新
        if (ResourcesUtils.isGoogleRom(this)) {
            // The divider line is hidden together with the row, so no stray line is left when
            // in-app update is off.
            updateView.setVisibility(View.GONE);
            findViewById(R.id.about_update_view_line).setVisibility(View.GONE);
        } else {
            updateView.setVisibility(View.VISIBLE);
            findViewById(R.id.about_update_view_line).setVisibility(View.VISIBLE);
        }

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVersionInfo();
            }
        });
        // The debug button starts hidden each time the view is built, and only logo taps reveal
        // it.
        tvDebug.setVisibility(View.GONE);
    }

    //检查版本更新
    private void getVersionInfo() {
        // The dialog is shown before the check and dismissed from the callback through
        // runOnUiThread, because the dialog must be touched on the UI thread. The first argument,
        // true, is passed to checkUpdate as is.
        showLoadingDialog("");
        AppUpdate.getInstance().checkUpdate(true, new AppUpdate.CheckCallback() {
            @Override
            public void onCheckFinish() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });
            }
        });
    }
}

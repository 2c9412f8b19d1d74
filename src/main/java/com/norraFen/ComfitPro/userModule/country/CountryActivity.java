/*
 * Shows a selectable list of countries fetched from the network and returns the user's choice to
 * the calling screen. initView wires the list view and adapter, then starts the request, and the
 * success callback fills the shared countryBeanList and hands that same list to the adapter. A row
 * tap returns the whole CountryBean with RESULT_OK under "data". Checking a row's box instead
 * returns only the displayed name under "country" with result code 1.
 */
package com.norraFen.ComfitPro.userModule.country;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.base.TitleActivity;
import com.norraFen.ComfitPro.netModule.NetManager;

import java.util.ArrayList;
import java.util.List;

import welvedex.runchinaup.core.ycimpl.data.YCRespListData;
import welvedex.runchinaup.core.ycimpl.response.YCResponseListener;

/**
 * 说明:国家选择
 *
 */
public class CountryActivity extends TitleActivity implements AdapterView.OnItemClickListener, CountryListAdapter.OnCheckedChangerListener {
    private ListView countryListView;
    private CountryListAdapter countryListAdapter;
    /**
     * Rebuilt empty by each getCountryList call and shared by reference with the adapter, so the
     * positions in onItemClick index the same rows the adapter shows.
     */
    private List<CountryBean> countryBeanList;

    @Override
    public int loadLayout() {
        return R.layout.activity_country_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.user_info_nationality);
        countryListView = (ListView) findViewById(R.id.country_listView);
        countryListView.setDividerHeight(1);
        countryListAdapter = new CountryListAdapter(this);
        countryListView.setAdapter(countryListAdapter);
        countryListView.setOnItemClickListener(this);
        countryListAdapter.setOnCheckedChangerListener(this);
        getCountryList();
    }

    private void getCountryList() {
        countryBeanList = new ArrayList<>();
        showLoadingDialog("");
        // Both callbacks post their UI work through runOnUiThread, since the dialogs and the
        // adapter must be touched on the main thread.
        NetManager.getNetManager().getCountryList(new YCResponseListener<YCRespListData<CountryBean>>() {
            @Override
            public void onSuccess(YCRespListData<CountryBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // A null payload leaves the list empty, but the loading dialog is still
                        // closed.
                        if (data.getData() != null) {
                            countryBeanList.addAll(data.getData());
                            countryListAdapter.setCountryBeanList(countryBeanList);
                            countryListAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errInfo) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(errInfo);
                    }
                });
                super.onError(errCode, errInfo);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        setResult(RESULT_OK, new Intent().putExtra("data", countryBeanList.get(position)));
        finish();
    }

    @Override
    public void onCheckedChangerListener(int position, boolean isChecked, String name) {
        // Unchecking is ignored, so only a newly checked box ends the screen.
        if (isChecked) {
            Intent intent = new Intent();
            intent.putExtra("country", name);
            setResult(1, intent);
            finish();
        }
    }
}

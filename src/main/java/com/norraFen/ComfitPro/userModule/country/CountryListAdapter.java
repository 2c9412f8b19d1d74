/*
 * Adapter backing the country list, which shows each CountryBean's Chinese or English name beside
 * a checkbox; the language is chosen once from the locale at construction. Checked state lives in
 * map, keyed by list position, rather than in the recycled row views. Each checkbox change writes
 * that map and forwards the position, state and displayed text to the registered listener.
 */
package com.norraFen.ComfitPro.userModule.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.norraFen.ComfitPro.R;
import com.norraFen.ComfitPro.utils.YCUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CountryListAdapter extends BaseAdapter {
    private Context context;
    private List<CountryBean> countryBeansList;
    /**
     * Maps position to checked state; getView unboxes the entry for each shown row, so every
     * visible position needs an entry, which setCountryBeanList provides.
     */
    private Map<Integer, Boolean> map = new HashMap<>();
    private boolean isChinese;       //true,中文
    private OnCheckedChangerListener onCheckedChangerListener;

    public interface OnCheckedChangerListener {
        void onCheckedChangerListener(int position, boolean b, String name);
    }

    public CountryListAdapter(Context context) {
        this.context = context;
        isChinese = YCUtils.getLocaleLanguage().equalsIgnoreCase("zh");
    }

    public void setOnCheckedChangerListener(OnCheckedChangerListener onCheckedChangerListener) {
        this.onCheckedChangerListener = onCheckedChangerListener;
    }

    public void setCountryBeanList(List<CountryBean> countryBeansList) {
        this.countryBeansList = countryBeansList;
        // Resets every index of the new list to unchecked, e.g. a 3-country list yields {0=false,
        // 1=false, 2=false}; entries beyond the new size from a longer earlier list are kept.
        for (int i = 0; i < this.countryBeansList.size(); i++) {
            map.put(i, false);
        }
    }

    public void setItemonChecked(int position, boolean isChecked) {
        map.put(position, isChecked);
    }

    @Override
    public int getCount() {
        return countryBeansList == null ? 0 : countryBeansList.size();
    }

    @Override
    public Object getItem(int position) {
        return countryBeansList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_country_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isChinese) {
            holder.nameTxtView.setText(countryBeansList.get(position).getZh());
        } else {
            holder.nameTxtView.setText(countryBeansList.get(position).getEn());
        }
        // The listener is replaced before setChecked below, so restoring the state of a recycled
        // row updates this position's entry rather than the position the row showed before.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                map.put(position, isChecked);
                if (onCheckedChangerListener != null) {
                    // Passes the name as displayed, so it is Chinese or English depending on
                    // isChinese.
                    onCheckedChangerListener.onCheckedChangerListener(position, isChecked, holder.nameTxtView.getText().toString());
                }
            }
        });
        holder.checkBox.setChecked(map.get(position));
        return convertView;
    }

    class ViewHolder {
        TextView nameTxtView;
        CheckBox checkBox;

        public ViewHolder(View view) {
            nameTxtView = (TextView) view.findViewById(R.id.country_name);
            checkBox = (CheckBox) view.findViewById(R.id.country_checkbox_view);
        }
    }
}

/*
 * Adapts a list of scanned BleDevice objects to two-line rows. The list is held as passed, not
 * copied, so the caller's later changes to it show once the list view refreshes.
 */
package com.norraFen.ComfitPro.deviceModule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import npble.nopointer.device.BleDevice;

/**
 * The bands found by a scan: name, then MAC and signal strength. Rows take the list's theme.
 */
public class WristbandListAdapter extends BaseAdapter {

    private final ArrayList<BleDevice> deviceList;

    public WristbandListAdapter(Context context, ArrayList<BleDevice> deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public BleDevice getItem(int position) {
        return deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow a device when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A row is inflated only when there is no recycled view to reuse. A reused view has
            // both of its texts overwritten below.
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BleDevice device = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(device.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(device.getMac() + "   " + device.getRssi() + " dBm");
        return convertView;
    }
}

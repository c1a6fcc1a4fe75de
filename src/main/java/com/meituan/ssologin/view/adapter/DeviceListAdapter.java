/*
 * Renders a list of signed-in devices, each row showing a device name and one info line of login
 * time, place and device type. The mode field switches every row between mode 0, with no delete
 * button, and mode 1, where a delete button reports the row's position and DeviceInfo to
 * OnDeviceDeleteListener. removeDevice drops an entry by device id and animates only that row out.
 */
package com.meituan.ssologin.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.ssologin.entity.response.DeviceListResponse;

import java.text.SimpleDateFormat;
import java.util.List;

public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {
    public interface OnDeviceDeleteListener {
        void onDeviceDelete(int position, DeviceListResponse.DeviceInfo device);
    }
    /**
     * The caller's list itself, not a copy: removeDevice removes entries from that same object.
     */
    public List<DeviceListResponse.DeviceInfo> devices;
    public OnDeviceDeleteListener listener;
    public int mode = 0;
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public DeviceListAdapter(List<DeviceListResponse.DeviceInfo> devices, OnDeviceDeleteListener listener) {
        this.devices = devices;
        this.listener = listener;
    }

    @Override
    public DeviceListAdapter.DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.device_list_item,parent,false
        ));
    }

    @Override
    public void onBindViewHolder(DeviceListAdapter.DeviceViewHolder holder, int position) {
        final int pos = position;
        final DeviceListResponse.DeviceInfo device = devices.get(position);

        // A missing or empty device name falls back to a fixed unknown-device label.
        String deviceName = TextUtils.isEmpty(device.getDeviceName()) ? "未知设备" : device.getDeviceName();
        holder.nameText.setText(deviceName);
        StringBuilder info = new StringBuilder();
        // The info line is built as time, space, place, space, type, with the time formatted to
        // the minute; an empty type still leaves the trailing space.
        info.append(dateFormat.format(device.getLoginTime())).append(" ");
        // Both an empty place and the literal unknown marker from the data map to the same fixed
        // unknown-place label.
        if(TextUtils.isEmpty(device.getLoginPlace()) || "未知".equals(device.getLoginPlace())){
            info.append("未知地点");
        }else{
            info.append(device.getLoginPlace());
        }
        info.append(" ");
        if(!TextUtils.isEmpty(device.getDeviceType())){
            info.append(device.getDeviceType());
        }
        holder.infoText.setText(info.toString());

        // Any mode other than 1 hides the button, and GONE also removes its layout space.
        if(mode == 1){
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // pos and device are the values captured when this row was bound.
                        listener.onDeviceDelete(pos, device);
                    }
                }
            });

        }else{
            holder.deleteButton.setVisibility(View.GONE);
        }
    }

    public void removeDevice(String deviceId) {
        for (int i = 0; i < devices.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null id matches the first entry
            // whose id is null; only the first match is removed, and no match changes nothing.
            if (TextUtils.equals(devices.get(i).getDeviceId(), deviceId)) {
                devices.remove(i);
                notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView infoText;
        public TextView deleteButton;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            // 绑定视图元素
            nameText = itemView.findViewById(R.id.mDeviceNameText);
            infoText = itemView.findViewById(R.id.mInfoText);
            deleteButton = itemView.findViewById(R.id.mDelBtn);
        }
    }

    public void setMode(int mode){
        this.mode = mode;
        // Button visibility is decided in onBindViewHolder, so every row must be rebound for the
        // new mode to show.
        notifyDataSetChanged();
    }
}

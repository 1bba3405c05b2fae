/*
 * Renders each leaveviewV as a row from the custom_list_stleave layout, showing its reason, date
 * range and status. It reads rows from the list reference it was given, which leaveview passes as
 * its static arrayList.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class leaveviewA extends ArrayAdapter<leaveviewV> {

    Context context;
    List<leaveviewV> arrayList;

    public leaveviewA(Context context, List<leaveviewV> arrayList) {
        super(context, R.layout.custom_list_stleave, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row view is inflated on every call and convertView is not used, so each row is
        // built from scratch.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View listItem = inflater.inflate(R.layout.custom_list_stleave, null, true);

        TextView tvReason = listItem.findViewById(R.id.tvReason);
        TextView tvDate = listItem.findViewById(R.id.tvDate);
        TextView tvStatus = listItem.findViewById(R.id.status);

        tvReason.setText("Reason: " + arrayList.get(position).getREASON());
        // Joins both dates on one line, for example "From Date: X To Date: Y".
        tvDate.setText("From Date: " + arrayList.get(position).getFROM_DATE()+" To Date: " + arrayList.get(position).getTO_DATE());
        tvStatus.setText("Status : " + arrayList.get(position).getSTATUS());
        return listItem;
    }
}

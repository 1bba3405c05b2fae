/*
 * Turns each onlineclassV in a list into a ListView row with its subject, meeting date, meeting
 * time and teacher behind fixed labels. The list given to the constructor is shared with
 * ArrayAdapter, so onlineclasses can clear and refill that same list and call notifyDataSetChanged
 * to redraw the rows.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class onlineclassA extends ArrayAdapter<onlineclassV> {

    List<onlineclassV> arrayonline;
    Context context;
    public onlineclassA(Context context, List<onlineclassV> arrayonline){
        super(context,R.layout.custom_list_online,arrayonline);
        this.context=context;
        this.arrayonline=arrayonline;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        // A new row is inflated on every call and convertView is ignored, so scrolling creates
        // views instead of recycling them. The meeting code is not shown in the row.
        View listViewItem= inflater.inflate(R.layout.custom_list_online,null,true);

        TextView tvSubject,tvDate,tvTime,tvTeacher;

        tvSubject=listViewItem.findViewById(R.id.tvSubject);
        tvDate=listViewItem.findViewById(R.id.tvDate);
        tvTime=listViewItem.findViewById(R.id.tvTime);
        tvTeacher=listViewItem.findViewById(R.id.tvTeacher);


        tvSubject.setText("Subject: "+arrayonline.get(position).getSUBJECT_NAME());
        tvDate.setText("Date: "+arrayonline.get(position).getMEETING_DATE());
        tvTime.setText("Time: "+arrayonline.get(position).getMEETING_TIME());
        tvTeacher.setText("Teacher: "+arrayonline.get(position).getTEACHER_NAME());

        return listViewItem;
    }
}

/*
 * Turns each noticeboardV in a list into a ListView row showing its topic, issue date, termination
 * date and author, each behind a fixed text label. The list passed to the constructor goes to
 * ArrayAdapter and is also kept here, so getView reads the same entries the base class counts.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class noticeboardA extends ArrayAdapter<noticeboardV> {

    List<noticeboardV> arraylist;
    Context context;
    public noticeboardA(Context context, List<noticeboardV> arrayList){
        super(context,R.layout.custom_noticeboard_list,arrayList);
        this.context=context;
        this.arraylist=arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater= LayoutInflater.from(parent.getContext());
        // A fresh row is inflated on every call and convertView is never reused; with a null root
        // the returned view is the layout's own root.
        View listViewItem= inflater.inflate(R.layout.custom_noticeboard_list,null,true);
        TextView tvNotice;
        TextView tvTermination;
        TextView tvIssueDate;
        TextView tvTeacher;

        tvNotice=listViewItem.findViewById(R.id.tvNotice);
        // The termination date goes into the view with id tvDate, while the issue date uses
        // tvIssDate.
        tvTermination=listViewItem.findViewById(R.id.tvDate);
        tvIssueDate=listViewItem.findViewById(R.id.tvIssDate);
        tvTeacher=listViewItem.findViewById(R.id.tvTeacher);

        tvNotice.setText("Notice: "+arraylist.get(position).getTOPIC());
        tvIssueDate.setText("Issue Date: "+arraylist.get(position).getISSUE_DATE());
        tvTermination.setText("Termination Date: "+arraylist.get(position).getTERMINATION_DATE());
        tvTeacher.setText("By: "+arraylist.get(position).getCREATED_BY());


        return listViewItem;
    }
}

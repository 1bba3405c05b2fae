/*
 * Turns each assignment row into a list item with the name, subject, maximum marks, teacher and
 * date, each read from the list the adapter was built with.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class assignmentviewA extends ArrayAdapter<assignmentviewV> {

    List<assignmentviewV> arraylist;
    Context context;

    /**
     * The list passed in is the ArrayAdapter's backing list and is also stored as arraylist, so
     * getCount and getView see every change the activity makes to it.
     */
    public assignmentviewA(Context context, List<assignmentviewV> arraylist) {
        super(context, R.layout.custom_list_assignment, arraylist);
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        // A new view is inflated for each position; convertView is not reused, and the null root
        // means the layout's own root view is returned.
        View vi = layoutInflater.inflate(R.layout.custom_list_assignment,null,true);

        TextView assignment = vi.findViewById(R.id.assignment);
        TextView tvSubject = vi.findViewById(R.id.tvSubject);
        TextView tvMarks = vi.findViewById(R.id.tvMarks);
        TextView tvTeacher = vi.findViewById(R.id.tvTeacher);
        TextView tvDate = vi.findViewById(R.id.tvDate);

        assignment.setText("Assignment: "+ arraylist.get(position).getASSIGNMENT_NAME());
        tvSubject.setText("Subject: " + arraylist.get(position).getSUBJECT_NAME());
        // Only the maximum is shown in this list: MAX_MARKS 25 renders as Marks: 25.
        tvMarks.setText("Marks: " + arraylist.get(position).getMAX_MARKS());
        tvTeacher.setText("By: " + arraylist.get(position).getTEACHER());
        tvDate.setText("Date: " + arraylist.get(position).getASSIGNMENT_DATE());

        return vi;
    }
}

/*
 * Turns each chooserV in the list it is given into a three-line row: the name, the registration
 * number, and the school joined to the branch by a comma.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Row adapter for the students of the signed-in mobile.
 */
public class chooserA extends ArrayAdapter<chooserV> {

    Context context;
    /**
     * This is the same list object the activity fills, and the base ArrayAdapter counts rows from
     * it, so changes show after notifyDataSetChanged.
     */
    List<chooserV> arrayList;

    public chooserA(Context context, List<chooserV> arrayList) {
        super(context, R.layout.custom_list_students, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With a null root the attach flag has no effect, so inflate returns the layout's own root
        // view as a new row.
        View view = inflater.inflate(R.layout.custom_list_students, null, true);

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvRegno = view.findViewById(R.id.tvRegno);
        TextView tvSchool = view.findViewById(R.id.tvSchool);

        tvName.setText("Name: " + arrayList.get(position).getNAME());
        tvRegno.setText("Reg No: " + arrayList.get(position).getREGNO());
        // For SCHOOL "A" and BRANCH "B" this line reads "School: A, B".
        tvSchool.setText("School: " + arrayList.get(position).getSCHOOL() + ", " + arrayList.get(position).getBRANCH());

        return view;
    }
}

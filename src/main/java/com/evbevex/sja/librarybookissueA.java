/*
 * Renders each librarybookissueV as a row with the book name, issue date and return date, each
 * behind a label, read from the list the activity refills.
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
 * Row adapter for the books issued to the student.
 */
public class librarybookissueA extends ArrayAdapter<librarybookissueV> {

    Context context;
    /**
     * Kept so getView can fetch the item at a position. The base class counts rows from this same
     * list, so both agree after notifyDataSetChanged.
     */
    List<librarybookissueV> arrayList;

    public librarybookissueA(Context context, List<librarybookissueV> arrayList) {
        super(context, R.layout.custom_list_bookissue, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_list_bookissue, null, true);

        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvIssue = view.findViewById(R.id.tvIssue);
        TextView tvReturn = view.findViewById(R.id.tvReturn);

        // For BOOK_NAME "Atlas" the first line reads "Book Name: Atlas".
        tvName.setText("Book Name: " + arrayList.get(position).getBOOK_NAME());
        tvIssue.setText("Issue Date: " + arrayList.get(position).getISSUE_DATE());
        tvReturn.setText("Return Date: " + arrayList.get(position).getRETURN_DATE());

        return view;
    }
}

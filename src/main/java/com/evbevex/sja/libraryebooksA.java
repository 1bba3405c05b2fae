/*
 * Maps each item of the activity's list to a row layout with one text view, filled from
 * getBOOK_NAME at that row's position.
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
 * Row adapter for e-books. Only the name is shown; the link is used when a row is tapped.
 */
public class libraryebooksA extends ArrayAdapter<libraryebooksV> {

    Context context;
    /**
     * Same list object the activity clears and fills; after notifyDataSetChanged, the base class
     * counts from it and getView reads from it.
     */
    List<libraryebooksV> arrayList;

    public libraryebooksA(Context context, List<libraryebooksV> arrayList) {
        super(context, R.layout.custom_list_ebooks, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.custom_list_ebooks, null, true);

        TextView tvName = view.findViewById(R.id.tvName);

        // For BOOK_NAME "Atlas" the row reads "Book Name: Atlas".
        tvName.setText("Book Name: " + arrayList.get(position).getBOOK_NAME());

        return view;
    }
}

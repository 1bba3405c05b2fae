/*
 * Shows each album in the gallery list as one text line holding its name; the link stays in the
 * galleryV for the activity's tap handler.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class galleryA extends ArrayAdapter<galleryV> {

    Context context;
    List<galleryV> arrayList;

    public galleryA(Context context, List<galleryV> arrayList) {
        super(context, R.layout.custom_list_gallery,arrayList);

        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflates a new view for each row and does not reuse convertView.
        View view = inflater.inflate(R.layout.custom_list_gallery, null, true);

        TextView tvName=view.findViewById(R.id.tvName);

        tvName.setText("Album Name: "+arrayList.get(position).getALBUM_NAME());

        return  view;

    }
}

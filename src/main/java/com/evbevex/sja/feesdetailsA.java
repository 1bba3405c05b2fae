/*
 * Builds one two-line row per feesdetailsV, labelling the fee head and the amount, and reads its
 * items from the same list the activity refills.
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
 * Row adapter for the fee heads of one period.
 */
public class feesdetailsA extends ArrayAdapter<feesdetailsV> {

    Context context;
    List<feesdetailsV> arrayList;

    public feesdetailsA(Context context, List<feesdetailsV> arrayList) {
        super(context, R.layout.custom_list_feesdetails, arrayList);
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without a parent, so each call returns a freshly built row view.
        View view = inflater.inflate(R.layout.custom_list_feesdetails, null, true);

        TextView tvHead = view.findViewById(R.id.tvHead);
        TextView tvAmount = view.findViewById(R.id.tvAmount);

        tvHead.setText("Fee Head: " + arrayList.get(position).getFEE_HEAD());
        // For FEE_HEAD "Tuition" and AMOUNT "1500" the row reads "Fee Head: Tuition" and "Amount:
        // 1500".
        tvAmount.setText("Amount: " + arrayList.get(position).getAMOUNT());

        return view;
    }
}

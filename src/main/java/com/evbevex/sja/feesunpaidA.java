/*
 * Builds each row of the fees list from a feesunpaidV: period, amount and status always, and the
 * payment reference and date only when the status is exactly "Paid".
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class feesunpaidA extends ArrayAdapter<feesunpaidV> {

    Context context;
    /**
     * This is the same list passed to super, so it reads the activity's rows directly.
     */
    List<feesunpaidV> arrayList;

    public feesunpaidA(Context context, List<feesunpaidV> arrayList) {
        super(context, R.layout.custom_list_unpaidfees,arrayList);

        this.context=context;
        this.arrayList=arrayList;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // A new row view is inflated on every call and convertView is ignored, so no text is
        // carried over from a recycled row.
        View view = inflater.inflate(R.layout.custom_list_unpaidfees, null, true);

        TextView tvPeriod=view.findViewById(R.id.tvPeriod);
        TextView tvAmount=view.findViewById(R.id.tvAmount);
        TextView tvRef=view.findViewById(R.id.tvref);
        TextView tvDate=view.findViewById(R.id.tvDate);
        TextView tvStatus=view.findViewById(R.id.tvStatus);

        tvPeriod.setText("Period : "+arrayList.get(position).getPERIOD());
        tvAmount.setText("Amount : "+arrayList.get(position).getAMOUNT());
        tvStatus.setText("Status : "+arrayList.get(position).getSTATUS());

        // For any other status the reference and date fields are set to empty text.
        if(arrayList.get(position).getSTATUS().equals("Paid"))
        {
            tvRef.setText("Ref No. "+arrayList.get(position).getPAYMENT_REF());
            tvDate.setText("Payment Date: "+arrayList.get(position).getPAYMENT_DATE());

        }
        else{
            tvRef.setText("");
            tvDate.setText("");

        }

        return  view;

    }
}

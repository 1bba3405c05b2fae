/*
 * Turns each marks row into a list item showing the assignment name, the subject, and the marks
 * obtained over the maximum, all read from the list the adapter was built with.
 */
package com.evbevex.sja;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class assignmentmarksA extends ArrayAdapter<assignmentmarksV> {

    List<assignmentmarksV> arraylist;
    Context context;

    /**
     * The list passed here is the ArrayAdapter's backing list and is also kept as arraylist, so
     * getCount and getView both read the object the activity changes.
     */
    public assignmentmarksA(Context context, List<assignmentmarksV> arraylist) {
        super(context, R.layout.custom_list_assignment_marks, arraylist);
        this.context = context;
        this.arraylist = arraylist;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater=LayoutInflater.from(parent.getContext());
        // A new view is inflated for every position and convertView is not reused; with a null
        // root, the layout's own root view is returned.
        View vi = layoutInflater.inflate(R.layout.custom_list_assignment_marks,null,true);

        TextView tvAssignment = vi.findViewById(R.id.tvAssignment);
        TextView tvSubject = vi.findViewById(R.id.tvSubject);
        TextView tvMarks = vi.findViewById(R.id.tvMarks);

        tvAssignment.setText("Assignment: "+ arraylist.get(position).getASSIGNMENT_NAME());
        tvSubject.setText("Subject: " + arraylist.get(position).getSUBJECT_NAME());
        // The two strings are joined as text, not computed: MARKS_OBTAINED 18 and MAX_MARKS 25
        // render as Marks: 18/25.
        tvMarks.setText("Marks: " + arraylist.get(position).getMARKS_OBTAINED() +"/" +arraylist.get(position).getMAX_MARKS());

        return vi;
    }
}

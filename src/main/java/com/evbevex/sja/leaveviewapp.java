/*
 * Shows one leave application's reason, date range and note. It finds the entry in leaveview's
 * static arrayList using the position extra, since the record itself is not passed in the intent.
 * A button opens the application's link in webviews, and the button is hidden when the link is an
 * empty string.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class leaveviewapp extends AppCompatActivity {

    TextView tvReason;
    TextView tvDate;
    TextView tvNote;
    Button btnView;
    Toolbar toolbar;
    String reason;
    String date;
    String link;
    String note;
    int position;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveviewapp);

        tvReason = findViewById(R.id.tvReason);
        tvDate = findViewById(R.id.tvDate);
        tvNote = findViewById(R.id.tvNote);
        btnView = findViewById(R.id.btnView);
        toolbar = findViewById(R.id.mytoolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Application");

        // The position must still be a valid index into leaveview.arrayList, which leaveview
        // filled; Bundle.getInt returns 0 when the key is missing.
        position = getIntent().getExtras().getInt("position");

        reason = leaveview.arrayList.get(position).getREASON();
        date = "From Date: " + leaveview.arrayList.get(position).getFROM_DATE() + " To Date: " +  leaveview.arrayList.get(position).getTO_DATE();
        note = leaveview.arrayList.get(position).getNOTE();
        link = leaveview.arrayList.get(position).getLINK();

        // An empty link hides the button completely, so the click listener below only ever runs
        // with a non-empty link.
        if (link.isEmpty()) {
            btnView.setVisibility(View.GONE);
        } else {
            btnView.setVisibility(View.VISIBLE);
        }

        tvReason.setText(reason);
        tvDate.setText(date);
        tvNote.setText(note);

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(leaveviewapp.this, webviews.class);
                in.putExtra("link", link);
                startActivity(in);
            }
        });
    }
}

/*
 * Shows a single notice picked by index from the static list noticeboard.arrayList: its topic, its
 * body text, and a button that opens the notice's link in the webviews activity. The index arrives
 * as the "position" extra, so the list must still hold the entries it held when that index was
 * chosen.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class noticeboardview extends AppCompatActivity {
    TextView tvDetails,tvNotice;
    Button btnView;
    Toolbar toolbar;
    String notice ="";
    String details ="";
    String link ="";
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboardview);

        tvNotice=findViewById(R.id.tvNotice);
        tvDetails=findViewById(R.id.tvDes);
        btnView=findViewById(R.id.btnView);

        toolbar=findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Notice");

        // getExtras() is used directly, so the launching intent must carry extras; a missing
        // "position" key reads as 0.
        position = getIntent().getExtras().getInt("position");

        notice = noticeboard.arrayList.get(position).getTOPIC();
        details = noticeboard.arrayList.get(position).getNOTICE();
        link = noticeboard.arrayList.get(position).getLINK();

        tvNotice.setText("Notice: "+notice);
        tvDetails.setText(details);
        // An empty link hides the button entirely, so it takes no space for notices without a
        // link; the check inside the click handler repeats the same test.
        if(link.isEmpty()){
            btnView.setVisibility(View.GONE);
        }
        else {
            btnView.setVisibility(View.VISIBLE);
        }

        btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!link.isEmpty()) {
                    // The link is handed over unchanged as the "link" extra.
                    Intent in = new Intent(noticeboardview.this, webviews.class);
                    in.putExtra("link", link);
                    startActivity(in);
                }
            }
        });



    }
}

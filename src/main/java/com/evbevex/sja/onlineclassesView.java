/*
 * Shows one online class, chosen by the "position" extra as an index into
 * onlineclasses.onlineclassarrayList: its subject, teacher, meeting time and meeting code, with
 * any web address in the code made tappable.
 */
package com.evbevex.sja;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class onlineclassesView extends AppCompatActivity {
    Toolbar toolbar;
    TextView tvSubject,tvTeacher,tvSchedule;
    TextView tvMeeting;

    int position;
    String meeting;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineclasses_view);

        tvSubject=findViewById(R.id.tvSubject);
        tvTeacher=findViewById(R.id.tvTeacher);
        tvSchedule=findViewById(R.id.tvSchedule);
        tvMeeting=findViewById(R.id.tvMeeting);

        toolbar=findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Schedule");

        // The index is valid only while the static list still holds the rows it held when the
        // entry was tapped; getExtras() is used directly, so extras must be present.
        position = getIntent().getExtras().getInt("position");
        meeting = onlineclasses.onlineclassarrayList.get(position).getMEETING_CODE();

        tvSubject.setText(onlineclasses.onlineclassarrayList.get(position).getSUBJECT_NAME());
        tvTeacher.setText(onlineclasses.onlineclassarrayList.get(position).getTEACHER_NAME());
        tvSchedule.setText(onlineclasses.onlineclassarrayList.get(position).getMEETING_TIME());
        tvMeeting.setText(meeting);
        // Linkify turns web URLs in the meeting text into link spans, and LinkMovementMethod is
        // what lets taps on those spans open them.
        Linkify.addLinks(tvMeeting, Linkify.WEB_URLS);
        tvMeeting.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

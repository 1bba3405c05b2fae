/*
 * Works as a menu screen. It reads the school, branch and regno extras from the intent that
 * launched it and passes all three on to whichever leave screen the user taps. One tile opens
 * leavecreate and the other opens leaveview. Both of those screens read the same three extra keys,
 * so the key names here must stay in step with theirs.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class leave extends AppCompatActivity {

    LinearLayout imgCreateLeave;
    LinearLayout imgViewLeave;

    /**
     * These start empty but are overwritten in onCreate by getStringExtra, which returns null for
     * any extra the caller left out.
     */
    String school_name = "";
    String branch = "";
    String reg_no = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave);

        imgCreateLeave = findViewById(R.id.createleave);
        imgViewLeave = findViewById(R.id.viewleave);

        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        reg_no = getIntent().getStringExtra("regno");

        imgCreateLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(leave.this, leavecreate.class);
                intent.putExtra("school", school_name);
                intent.putExtra("branch", branch);
                intent.putExtra("regno", reg_no);
                startActivity(intent);

            }
        });

        imgViewLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(leave.this, leaveview.class);
                intent.putExtra("school", school_name);
                intent.putExtra("branch", branch);
                intent.putExtra("regno", reg_no);
                startActivity(intent);
            }
        });
    }
}

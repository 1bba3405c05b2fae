/*
 * Menu screen that passes the school, branch and regno from its intent to one of two complaint
 * screens, grievanceteacher or grievanceparents, depending on which layout is tapped.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class grievance extends AppCompatActivity {

    /**
     * The two layouts act as buttons, each opening one complaint screen.
     */
    LinearLayout imgTeacher, imgParents;

    String school_name="",branch="",regno="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievance);

        imgTeacher=findViewById(R.id.teacherComp);
        imgParents=findViewById(R.id.parentsComp);

        //Intent basic
        school_name=getIntent().getStringExtra("school");
        branch=getIntent().getStringExtra("branch");
        regno=getIntent().getStringExtra("regno");

        imgTeacher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three extras are passed on unchanged under the same keys this screen read
                // them from.
                Intent intent = new Intent(grievance.this,grievanceteacher.class);
                intent.putExtra("school",school_name);
                intent.putExtra("branch",branch);
                intent.putExtra("regno",regno);
                startActivity(intent);
            }
        });

        imgParents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same extras as the teacher branch, but for the parents screen.
                Intent intent = new Intent(grievance.this,grievanceparents.class);
                intent.putExtra("school",school_name);
                intent.putExtra("branch",branch);
                intent.putExtra("regno",regno);
                startActivity(intent);
            }
        });
    }
}

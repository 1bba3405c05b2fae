/*
 * Works as a menu screen. It reads the school, branch and regno extras from the intent that
 * launched it and forwards all three to an ebooks screen or a book-issue screen, depending on
 * which tile is tapped. It keeps no other state and makes no network calls.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class library extends AppCompatActivity {

    LinearLayout imgEbooks;
    LinearLayout imgBookIssued;

    String school_name = "";
    String branch = "";
    String regno = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_library);

        imgEbooks = findViewById(R.id.ebooks);
        imgBookIssued = findViewById(R.id.bookIssued);

        // Read once in onCreate; both click listeners send these stored values, which are null for
        // any extra the caller left out.
        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        imgEbooks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(library.this, libraryebooks.class);
                intent.putExtra("school", school_name);
                intent.putExtra("branch", branch);
                intent.putExtra("regno", regno);
                startActivity(intent);

            }
        });

        imgBookIssued.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(library.this, librarybookissue.class);
                intent.putExtra("school", school_name);
                intent.putExtra("branch", branch);
                intent.putExtra("regno", regno);
                startActivity(intent);
            }
        });
    }
}

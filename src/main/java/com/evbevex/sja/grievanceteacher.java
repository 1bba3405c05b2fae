/*
 * Collects grievance text for one student and posts it with the student's school, branch, regno
 * and a type. onCreate reads the identity from the intent and wires the button, whose handler
 * checks each value for blanks before calling saveGrievance. The response code then decides in
 * ServerAlertSave whether the screen closes. grievanceparents reuses all of this and changes only
 * title and type in its constructor.
 */
package com.evbevex.sja;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends the student's grievance to the teacher. grievanceparents is the same screen with another type.
 */
public class grievanceteacher extends AppCompatActivity {

    Toolbar toolbar;
    EditText edGrievance;
    Button btnSave;

    /**
     * title and type are instance fields, not constants, so a subclass constructor can overwrite
     * them. Those assignments run after these initializers and before onCreate, so
     * grievanceparents gets its own toolbar title and sends type "Parents".
     */
    String title = "Grievance to Teacher";
    String type = "Teacher";
    String school_name = "";
    String branch = "";
    String regno = "";
    String grievance = "";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grievanceteacher);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        edGrievance = findViewById(R.id.edGrievance);
        btnSave = findViewById(R.id.btnSave);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(title);

        // The launching intent must supply school, branch and regno, because the blank checks
        // below call isEmpty on each of them.
        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input made only of spaces counts as
                // blank and is not sent.
                grievance = edGrievance.getText().toString().trim();
                // The checks run in this order and stop at the first blank value, which shows one
                // toast and sends nothing.
                if (school_name.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "School Name is Blank", Toast.LENGTH_SHORT).show();
                } else if (branch.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Branch is Blank", Toast.LENGTH_SHORT).show();
                } else if (regno.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Reg No is Blank", Toast.LENGTH_SHORT).show();
                } else if (grievance.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Grievance is Blank", Toast.LENGTH_SHORT).show();
                } else {
                    saveGrievance();
                }
            }
        });
    }

    /**
     * getParams reads the grievance field when Volley builds the body, so it sends the text
     * captured by the button tap that started this call.
     */
    private void saveGrievance() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/saveGrievance.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                progressDialog.dismiss();
                try {
                    // The body must be a JSON array whose first element holds code, such as
                    // [{"code":"OK"}]. An object body or an empty array throws JSONException,
                    // which is only logged, so no toast appears.
                    JSONArray j = new JSONArray(s);
                    String code = j.getJSONObject(0).getString("code");
                    ServerAlertSave(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the progress dialog; unlike the list screens, no
                // toast is shown.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("school", school_name);
                data.put("branch", branch);
                data.put("regno", regno);
                data.put("type", type);
                data.put("grievance", grievance);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void ServerAlertSave(String code) {
        // Only the exact string OK counts as success and closes the screen. Any other code leaves
        // the typed text in place so it can be sent again.
        if (code.equals("OK")) {
            Toast.makeText(getApplicationContext(), "Grievance Sent Successfully", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}

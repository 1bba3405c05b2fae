/*
 * Collects a leave application (date range, reason, link and note) and posts it with Volley as
 * form fields to a saveLeave endpoint. Both date fields open the same DatepickerFregment dialog,
 * and the status field records which field was tapped so onDateSet knows where to store the chosen
 * date. The save button checks the inputs in order and calls saveleave only when every check
 * passes. The reply's code goes to ServerAlertSave, which clears the form on success, and the
 * request queue created in onCreate is stopped in onDestroy.
 */
package com.evbevex.sja;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class leavecreate extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    TextView fromdate;
    TextView todate;
    EditText edReason;
    EditText edLink;
    EditText edNote;
    Button btnSave;
    Toolbar toolbar;

    String school_name = "";
    String branch = "";
    String regno = "";
    /**
     * Selector shared by the two date click listeners and onDateSet: "1" means the next picked
     * date fills the from date, and any other value fills the to date.
     */
    String status = "";
    /**
     * fdd and tdd hold the formatted dates and stay empty until a date is picked; the save checks
     * treat empty as missing, and ServerAlertSave resets both after a successful save.
     */
    String fdd = "";
    String tdd = "";
    String reason = "";
    String link = "";
    String note = "";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leavecreate);
        // The queue belongs to this activity and is stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        edReason = findViewById(R.id.edReason);
        edLink = findViewById(R.id.edLink);
        fromdate = findViewById(R.id.fromdate);
        todate = findViewById(R.id.ToDates);
        btnSave = findViewById(R.id.btnSave);
        edNote = findViewById(R.id.edNote);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create Leave Application");

        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the dialog is shown so that onDateSet sends the result to the
                // from-date field.
                status = "1";
                DialogFragment newfragment = new DatepickerFregment();
                newfragment.show(getSupportFragmentManager(), "Date Picker");
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                status = "2";
                DialogFragment newfragment = new DatepickerFregment();
                newfragment.show(getSupportFragmentManager(), "Date Picker");
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inputs are trimmed, so an entry made only of spaces counts as empty in the
                // checks below.
                reason = edReason.getText().toString().trim();
                link = edLink.getText().toString().trim();
                note = edNote.getText().toString().trim();

                // Checks run in order and only the first failing one shows a toast; the intent
                // must carry school and branch extras, because isEmpty is called on them directly.
                if (school_name.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "School name is Blank", Toast.LENGTH_SHORT).show();
                } else if (branch.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Branch is Blank", Toast.LENGTH_SHORT).show();
                } else if (fdd.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "From Date is Blank", Toast.LENGTH_SHORT).show();
                } else if (tdd.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "To Date is Blank", Toast.LENGTH_SHORT).show();
                } else if (reason.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Reason is Blank", Toast.LENGTH_SHORT).show();
                } else if (link.isEmpty() && note.isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please provide Application or Link", Toast.LENGTH_SHORT).show();
                } else {
                    saveleave();
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The calendar starts at the current time and only year, month and day are replaced; the
        // DatePicker month is zero-based like Calendar.MONTH, so month 0 formats as 01.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // Produces a four-digit year, two-digit month and two-digit day separated by slashes; that
        // exact string is both shown on screen and sent to the server.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        if (status.equals("1")) {
            fdd = df.format(c.getTime());
            fromdate.setText(fdd);
        } else {
            tdd = df.format(c.getTime());
            todate.setText(tdd);
        }
    }

    private void saveleave() {
        // The dialog is dismissed in both the success listener and the error listener.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/saveLeave.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // The reply must be a JSON array whose first object has a code field; a reply
                    // of any other shape throws JSONException and is reported as a connection
                    // problem.
                    JSONArray jsonArray = new JSONArray(response);
                    String code = jsonArray.getJSONObject(0).getString("code");
                    ServerAlertSave(code);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                data.put("school", school_name);
                data.put("branch", branch);
                data.put("regno", regno);
                data.put("reason", reason);
                data.put("fromdate", fdd);
                data.put("todate", tdd);
                data.put("link", link);
                data.put("note", note);
                return data;
            }
        };
        // Five-second initial timeout, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void ServerAlertSave(String code) {
        // Only the exact code "OK" counts as success; any other code shows the same message as a
        // network failure.
        if (code.equals("OK")) {
            Toast.makeText(getApplicationContext(),"Data Saved Successfully", Toast.LENGTH_SHORT).show();
            edLink.setText("");
            edReason.setText("");
            fromdate.setText("");
            todate.setText("");
            edNote.setText("");
            // Clearing fdd and tdd as well as the text views means the next save is blocked until
            // new dates are picked.
            fdd = "";
            tdd = "";
        } else {
            Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatch threads, so requests still queued are not sent
        // after the activity is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}

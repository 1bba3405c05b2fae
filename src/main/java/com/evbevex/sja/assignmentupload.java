/*
 * Lets a student submit a link for one assignment. onCreate takes a row index and the school,
 * branch and regno extras, then copies the subject, assignment name, maximum marks and ID from
 * assignmentview's static list at that index. Pressing Save reads and trims the link and checks
 * each field in a fixed order. When none is blank, saveUpload posts them. ServerAlertSave then
 * either closes the screen on an OK code or keeps it open with a message.
 */
package com.evbevex.sja;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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
import org.json.JSONObject;

public class assignmentupload extends AppCompatActivity {

    Toolbar toolbar;
    EditText editText;
    Button btnSave;
    TextView tvLink,tvSubject;

    /**
     * Index into assignmentview.arrayList, which holds the tapped row only while that list keeps
     * the rows and order it had when the row was tapped.
     */
    int position;
    String school_name = "";
    String branch = "";
    String regno = "";
    String subject = "";
    String assignment = "";
    String link ="";
    String maxmarks ="";
    String assigID ="";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignmentupload);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        editText = findViewById(R.id.edLink);
        btnSave = findViewById(R.id.btnSave);
        tvLink = findViewById(R.id.tvClass);
        tvSubject = findViewById(R.id.tvSubject);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Upload Assignment");

        position = getIntent().getExtras().getInt("position");
        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");
        // The row is read from the other screen's static list at create time, not carried in the
        // intent, so that list must still hold the row; an index past its end throws
        // IndexOutOfBoundsException here.
        subject = assignmentview.arrayList.get(position).getSUBJECT_NAME();
        assignment = assignmentview.arrayList.get(position).getASSIGNMENT_NAME();
        maxmarks = assignmentview.arrayList.get(position).getMAX_MARKS();
        assigID = assignmentview.arrayList.get(position).getID();

        tvSubject.setText("Assignment: " + assignment);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a link of only spaces count as blank. The checks run top to
                // bottom and report only the first blank field: an empty branch and an empty link
                // give just Branch is Blank.
                link = editText.getText().toString().trim();
                if (school_name.isEmpty())
                    Toast.makeText(getApplicationContext(), "School Name is Blank", Toast.LENGTH_SHORT).show();
                else if (branch.isEmpty())
                    Toast.makeText(getApplicationContext(), "Branch is Blank", Toast.LENGTH_SHORT).show();
                else if (regno.isEmpty())
                    Toast.makeText(getApplicationContext(), "Reg No is Blank", Toast.LENGTH_SHORT).show();
                else if (subject.isEmpty())
                    Toast.makeText(getApplicationContext(), "Subject is Blank", Toast.LENGTH_SHORT).show();
                else if (assignment.isEmpty())
                    Toast.makeText(getApplicationContext(), "Assignment is Blank", Toast.LENGTH_SHORT).show();
                else if (maxmarks.isEmpty())
                    Toast.makeText(getApplicationContext(), "Max Marks is Blank", Toast.LENGTH_SHORT).show();
                else if (assigID.isEmpty())
                    Toast.makeText(getApplicationContext(), "ID is Blank", Toast.LENGTH_SHORT).show();
                else if (link.isEmpty())
                    Toast.makeText(getApplicationContext(), "Google link is Blank", Toast.LENGTH_SHORT).show();
                else {
                    saveUpload();
                }
            }
        });

    }

    /**
     * Posts the form fields to the save endpoint; the reply, through ServerAlertSave, decides
     * whether the screen closes.
     */
    private void saveUpload() {
        final ProgressDialog progressDialog = new ProgressDialog(assignmentupload.this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://school-portal.example/school/Student/saveAssignment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            // The reply must be a JSON array whose first object carries "code". An
                            // empty array or a non-JSON reply goes to the catch, which tells the
                            // user to check the connection.
                            JSONArray array = new JSONArray(response);
                            JSONObject object = array.getJSONObject(0);
                            String code = object.getString("code");

                            ServerAlertSave(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure dismisses the dialog and says so. The screen stays open, so
                // Save can be tapped again.
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                // This endpoint takes the school under the key school, while both list fetches
                // send it as schoolname.
                map.put("school", school_name);
                map.put("branch", branch);
                map.put("regno", regno);
                map.put("subject",subject);
                map.put("assignment",assignment);
                // getParams runs when the request body is built, so link holds the trimmed value
                // from the latest Save press.
                map.put("link",link);
                map.put("maxmarks",maxmarks);
                return map;
            }
        };
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Only the exact, case-sensitive code OK counts as success: it shows a toast and calls finish,
     * which returns to the previous screen. Any other code, such as ok or ERROR, shows the
     * duplicate-file message and leaves the form open, so the link can be changed and saved again.
     */
    private void ServerAlertSave(String code) {

        if(code.equals("OK")){
            Toast.makeText(getApplicationContext(), "File Uploaded Successfully", Toast.LENGTH_SHORT).show();
            finish();
        }
        else
            Toast.makeText(getApplicationContext(), "Cannot Upload duplicate file when marks is already issued", Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once this screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}

/*
 * Shows a student's marked assignments in a list and lets a row open its file. onCreate reads
 * school, branch and regno from the launching intent, binds an adapter to the static arrayList and
 * calls retrieveData. retrieveData posts those three values to the marks endpoint and refills the
 * list from the JSON reply. Because the list is static, every instance of this screen shares it;
 * onCreate and each reply clear it before rows are added. Tapping a row asks for confirmation,
 * then hands that row's LINK to webviews.
 */
package com.evbevex.sja;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class assignmentmarks extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;
    assignmentmarksA adaptor;
    assignmentmarksV viewAssignment;

    /**
     * Public and static, and cleared both in onCreate and at the start of every reply, so after a
     * reply it holds only that reply's rows. The adapter reads this same list object, so any
     * change here is drawn only after notifyDataSetChanged.
     */
    public static ArrayList<assignmentmarksV> arrayList = new ArrayList<assignmentmarksV>();
    String school_name = "";
    String branch = "";
    String regno ="";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignmentmarks);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        listView = findViewById(R.id.listview);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Marks");

        // These extras are read once and become the POST parameters built in retrieveData's
        // getParams.
        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        // The adapter wraps the static list itself, so rows added later by the response handler
        // show up without building a new adapter.
        adaptor = new assignmentmarksA(assignmentmarks.this, arrayList);
        listView.setAdapter(adaptor);

        // Clearing here drops rows left by an earlier visit before the new fetch starts.
        arrayList.clear();
        retrieveData();

        // retrieveData only queues the request, so this runs before any reply and redraws an empty
        // list; rows appear when onResponse adds them.
        adaptor.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(assignmentmarks.this);
                // position is final so the Yes handler can read the same row after this method
                // returns. With setCancelable(false) the dialog closes only through Yes or No.
                alertDialog.setMessage("Do you want to View the file against the assignment " +arrayList.get(position).getASSIGNMENT_NAME())
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(assignmentmarks.this,webviews.class);
                                // The row's LINK goes to webviews under the key link, unchecked.
                                intent.putExtra("link",arrayList.get(position).getLINK());
                                startActivity(intent);
                            }
                        }) .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
        });

    }

    /**
     * Queues a POST of schoolname, branch and regno and returns at once; arrayList changes later,
     * on the main thread, inside the listeners. The progress dialog stays up until one of the two
     * listeners dismisses it.
     */
    private void retrieveData() {
        final ProgressDialog progressDialog=new ProgressDialog(assignmentmarks.this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://school-portal.example/school/Student/assignmentmarks.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // Cleared on every reply, so a repeated fetch replaces the rows instead of
                        // appending to them.
                        arrayList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // This is read before the success check, so a reply without an
                            // "assignmentmarks" array goes to the catch. The list stays empty and
                            // the user is told to check the connection. Each row needs all six keys;
                            // a missing key ends the loop there, keeps the rows already added and
                            // tells the same.
                            JSONArray jsonArray = jsonObject.getJSONArray("assignmentmarks");

                            // Only the text 1 fills the list; any other success value, such as 0,
                            // leaves it empty and redrawn.
                            if (success.equals("1")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String ID = object.getString("ID");
                                    String SUBJECT_NAME = object.getString("SUBJECT_NAME");
                                    String ASSIGNMENT_NAME = object.getString("ASSIGNMENT_NAME");
                                    String MARKS_OBTAINED = object.getString("MARKS_OBTAINED");
                                    String MAX_MARKS = object.getString("MAX_MARKS");
                                    String LINK = object.getString("LINK");

                                    viewAssignment = new assignmentmarksV(ID, SUBJECT_NAME, ASSIGNMENT_NAME, MARKS_OBTAINED,MAX_MARKS,LINK);
                                    arrayList.add(viewAssignment);
                                    adaptor.notifyDataSetChanged();

                                }
                            }else{
                                arrayList.clear();
                                adaptor.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure shows the same toast as a network error, so the
                            // message alone does not tell the two apart.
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
                Map<String, String> map = new HashMap<>();
                map.put("schoolname", school_name);
                map.put("branch", branch);
                map.put("regno", regno);
                return map;
            }
        };
        // Each attempt times out after 5000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so no further queued requests are sent once
        // this screen is gone.
        requestQueue.stop();
        super.onDestroy();
    }
}

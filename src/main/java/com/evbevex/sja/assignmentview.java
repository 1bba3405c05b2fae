/*
 * Lists the assignments set for a student and, for each row, offers to open its file or upload a
 * submission. onCreate reads school, branch and regno, binds the adapter to the static arrayList
 * and calls retrieveData, which posts them to the assignment endpoint and refills the list from
 * the reply. Choosing Upload File starts assignmentupload with only the row's index. That screen
 * reads the row back from this static list, so the list's contents and order are state the two
 * screens share.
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

public class assignmentview extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;
    assignmentviewA adaptor;
    assignmentviewV viewAssignment;

    /**
     * Public and static so assignmentupload can read the tapped row by index. It is cleared in
     * onCreate and on every reply, which can change which row an index points to.
     */
    public static ArrayList<assignmentviewV> arrayList = new ArrayList<assignmentviewV>();

    String school_name = "";
    String branch = "";
    String regno ="";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignmentview);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        listView = findViewById(R.id.listview);

        // These extras are sent with the fetch and forwarded to assignmentupload, which posts them
        // again.
        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Assignment");

        adaptor = new assignmentviewA(assignmentview.this, arrayList);
        listView.setAdapter(adaptor);

        // Clearing here drops rows from an earlier visit before the new fetch starts.
        arrayList.clear();
        retrieveData();

        // The request is still pending here, so this redraws an empty list; rows arrive in
        // onResponse.
        adaptor.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

                // The order of these labels sets the which values in the switch below: 0 is View
                // and 1 is Upload File, so reordering them means changing the cases too.
                CharSequence [] sequences = new CharSequence[]{
                        "View",
                        "Upload File"
                };
                builder.setTitle("Assignment  is "+arrayList.get(position).getASSIGNMENT_NAME());
                builder.setItems(sequences, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        switch(which){

                            case 0 :
                                Intent intent = new Intent(assignmentview.this, webviews.class);
                                intent.putExtra("link",arrayList.get(position).getLINK());
                                startActivity(intent);
                                break;
                            case 1 :
                                Intent uploadIntent = new Intent(assignmentview.this, assignmentupload.class);
                                // Only the index is passed, not the row; assignmentupload looks
                                // the row up in this class's arrayList.
                                uploadIntent.putExtra("position", position);
                                uploadIntent.putExtra("school",school_name);
                                uploadIntent.putExtra("branch",branch);
                                uploadIntent.putExtra("regno",regno);
                                startActivity(uploadIntent);
                                break;

                        }

                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();


            }
        });

    }

    /**
     * Queues a POST of schoolname, branch and regno and returns at once. The list is refilled
     * later on the main thread, and the progress dialog stays up until a listener dismisses it.
     */
    private void retrieveData() {
        final ProgressDialog progressDialog=new ProgressDialog(assignmentview.this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://school-portal.example/school/Student/assignment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        // Cleared on every reply, so a repeated fetch replaces rows rather than
                        // appending.
                        arrayList.clear();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString("success");
                            // This is read before the success check, so a reply without
                            // "assignmentlist" goes to the catch. The list stays empty and the
                            // user is told to check the connection. A row missing any of the seven
                            // keys ends the loop, keeps the earlier rows and tells the same.
                            JSONArray jsonArray = jsonObject.getJSONArray("assignmentlist");

                            // Only the text 1 fills the list; any other value leaves it empty and
                            // redrawn.
                            if (success.equals("1")) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);

                                    String ID = object.getString("ID");
                                    String ASSIGNMENT_NAME = object.getString("ASSIGNMENT_NAME");
                                    String SUBJECT_NAME = object.getString("SUBJECT_NAME");
                                    String MAX_MARKS = object.getString("MAX_MARKS");
                                    String LINK = object.getString("LINK");
                                    String TEACHER = object.getString("TEACHER");
                                    String ASSIGNMENT_DATE = object.getString("ASSIGNMENT_DATE");

                                    // The argument order ID, ASSIGNMENT_NAME, SUBJECT_NAME,
                                    // MAX_MARKS, LINK, TEACHER, ASSIGNMENT_DATE differs from the
                                    // marks row class and must match the assignmentviewV
                                    // constructor.
                                    viewAssignment = new assignmentviewV(ID, ASSIGNMENT_NAME, SUBJECT_NAME,MAX_MARKS, LINK,TEACHER,ASSIGNMENT_DATE);
                                    arrayList.add(viewAssignment);
                                    adaptor.notifyDataSetChanged();

                                }
                            }else{
                                arrayList.clear();
                                adaptor.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures reuse the network-error message, so the toast does
                            // not tell the two apart.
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
        // Each attempt times out after 5000 ms, with Volley's default retry count and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers once this screen is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}

/*
 * Lists a student's leave applications fetched from a retrieveLeave endpoint and lets each row be
 * viewed or deleted. retrivedata fills the static arrayList; leaveviewA renders that list and
 * leaveviewapp later reads it by position, so this one list is the state the screens share.
 * Tapping a row opens a dialog: "View Application" passes only the row position to leaveviewapp,
 * while "Delete" stores the row ID in lID and calls deleteleave. A successful delete, reported
 * through ServerAlertDelete, clears the list and fetches it again.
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

public class leaveview extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;
    leaveviewA adaptor;
    /**
     * Static so that leaveviewapp can read the selected entry by index; because it outlives this
     * activity, it is cleared before each fetch so rows are not duplicated.
     */
    public static ArrayList<leaveviewV> arrayList = new ArrayList<leaveviewV>();
    leaveviewV viewLeave;
    String school_name = "";
    String branch = "";
    String regno = "";
    String link = "";
    /**
     * Set just before deleteleave is called and read by that request's getParams, so it names the
     * row most recently chosen for deletion.
     */
    String lID = "";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaveview);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        listView = findViewById(R.id.listview);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Leave");

        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        // The adapter is given the static list itself, so clearing or filling arrayList changes
        // the ListView once notifyDataSetChanged is called.
        adaptor = new leaveviewA(this, arrayList);
        listView.setAdapter(adaptor);
        // retrivedata only queues an asynchronous request, so the notify call right after it
        // reflects the cleared list; rows appear when the response listener adds them.
        arrayList.clear();
        retrivedata();
        adaptor.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                final CharSequence[] dialogItems = {"View Application", "Delete"};
                // position indexes arrayList directly, which matches the adapter rows because both
                // use the same list.
                builder.setTitle("Reason is " + arrayList.get(position).getREASON());
                builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0: //View Application
                                link = arrayList.get(position).getLINK();
                                Intent intent =new Intent(leaveview.this, leaveviewapp.class);
                                // Only the index is passed; leaveviewapp looks the entry up in the
                                // static list, so the list must not change between this call and
                                // that screen's onCreate.
                                intent.putExtra("position", position);
                                startActivity(intent);

                                break;
                            case 1: //Delete
                                lID = arrayList.get(position).getID();
                                deleteleave();
                                break;
                        }
                    }
                });
                builder.create().show();
            }
        });
    }

    private void retrivedata() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/retrieveLeave.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // Clearing here makes each reply replace the rows instead of adding to them.
                arrayList.clear();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply must be an object with a success flag and an stleave array; the
                    // array is read before the flag is checked, so a reply without stleave throws
                    // JSONException and leaves the list empty.
                    String success = jsonObject.getString("success");
                    JSONArray jsonArray = jsonObject.getJSONArray("stleave");
                    if (success.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String ID = object.getString("ID");
                            String REASON = object.getString("REASON");
                            String FROM_DATE = object.getString("FROM_DATE");
                            String TO_DATE = object.getString("TO_DATE");
                            String LINK = object.getString("LINK");
                            String NOTE = object.getString("NOTE");
                            String STATUS = object.getString("STATUS");
                            viewLeave = new leaveviewV(ID, REASON, FROM_DATE, TO_DATE, LINK, NOTE, STATUS);
                            arrayList.add(viewLeave);
                            adaptor.notifyDataSetChanged();
                        }
                    } else {
                        arrayList.clear();
                        adaptor.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; the dialog is already dismissed and the list
                    // stays cleared, with no toast.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> data = new HashMap<>();
                // The school name goes under the key schoolname here, while leavecreate sends it
                // as school.
                data.put("schoolname", school_name);
                data.put("branch", branch);
                data.put("regno", regno);
                return data;
            }
        };
        // Same five-second timeout and default retry settings as the other requests.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void deleteleave() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/deleteLeave.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                try {
                    // Delete replies use the same array-with-code shape as the save reply in
                    // leavecreate.
                    JSONArray jsonArray = new JSONArray(response);
                    String code = jsonArray.getJSONObject(0).getString("code");
                    ServerAlertDelete(code);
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
                data.put("id", lID);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void ServerAlertDelete(String code) {
        // Success here is the code "done", not the "OK" that leavecreate checks for.
        if (code.equals("done")) {
            Toast.makeText(getApplicationContext(),"Data Deleted Successfully", Toast.LENGTH_SHORT).show();
            // The whole list is cleared and fetched again rather than removing one row locally, so
            // the shown rows match the server after the delete.
            arrayList.clear();
            retrivedata();
            adaptor.notifyDataSetChanged();
        } else {
            Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops this activity's queue so queued requests are not sent after it is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}

/*
 * Lists a student's fee periods for the current session and lets the user open a period's details
 * or start paying it. onCreate reads school, branch, regno and mobile from the launching intent,
 * binds the static list to a feesunpaidA, and calls findSession. If that reply's code is "ok",
 * verifySession stores the session name and calls retrivedata, whose reply refills the list with
 * one feesunpaidV per period. Unpaid rows are numbered in reply order through counter, and the tap
 * handler opens the payment screen only for the row numbered 1. Both requests share one Volley
 * queue, which onDestroy stops.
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

public class feesunpaid extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;

    /**
     * Static, so the list outlives this activity and is shared by every instance; the adapter
     * holds this same object, so any change needs notifyDataSetChanged to show.
     */
    public static ArrayList<feesunpaidV> arrayList=new ArrayList<>();
    feesunpaidV viewFees;
    feesunpaidA adaptor;

    /**
     * The first four come from the intent; session_name is set only by verifySession, and status
     * and count hold the tapped row's values during the payment check.
     */
    String school_name="",branch="",mobile="",regno="",status="",session_name="",count="";
    /**
     * Number of Unpaid rows seen so far by retrivedata; it starts at 0 for each activity instance
     * and nothing in this class resets it.
     */
    int counter=0;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feesunpaid);
        requestQueue= Volley.newRequestQueue(this);

        toolbar=findViewById(R.id.mytoolbar);
        listView=findViewById(R.id.listview);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("View Fees");

        school_name=getIntent().getStringExtra("school");
        branch=getIntent().getStringExtra("branch");
        regno=getIntent().getStringExtra("regno");
        mobile=getIntent().getStringExtra("mobile");

        // The adapter wraps arrayList itself, so the clears and adds below are what the ListView
        // shows.
        adaptor=new feesunpaidA(this,arrayList);
        listView.setAdapter(adaptor);

        // Drops rows left in the static list by an earlier instance before the session lookup
        // starts.
        arrayList.clear();
        findSession();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {

                AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());

                // The item index passed to onClick follows this order: 0 opens details, 1 tries
                // payment.
                CharSequence[] items = { "View Fees Details", "Make Payment"};

                dialog.setTitle("For the Period "+ arrayList.get(position).getPERIOD());
                dialog.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {

                            case 0:
                                // The details screen gets the session and the tapped period but
                                // not mobile or amount.
                                Intent intent=new Intent(feesunpaid.this,feesdetails.class);

                                intent.putExtra("school",school_name);
                                intent.putExtra("branch",branch);
                                intent.putExtra("regno",regno);
                                intent.putExtra("session",session_name);
                                intent.putExtra("period",arrayList.get(position).getPERIOD());

                                startActivity(intent);

                                break;

                            case 1:
                                status=arrayList.get(position).getSTATUS();
                                count=arrayList.get(position).getCOUNTERS();

                                // Example: rows Paid("0"), Unpaid("1"), Unpaid("2"). Tapping the
                                // "1" row opens payment, tapping the "2" row shows the
                                // unpaid-earlier toast, and tapping the Paid row falls into the
                                // else branch, as any status other than "Unpaid" does.
                                if(status.equals("Unpaid") && count.equals("1"))
                                {
                                    // Amount is passed on as the string the server sent, without
                                    // parsing.
                                    Intent paymentIntent=new Intent(feesunpaid.this,feespayment.class);

                                    paymentIntent.putExtra("school",school_name);
                                    paymentIntent.putExtra("branch",branch);
                                    paymentIntent.putExtra("regno",regno);
                                    paymentIntent.putExtra("session",session_name);
                                    paymentIntent.putExtra("mobile",mobile);
                                    paymentIntent.putExtra("period",arrayList.get(position).getPERIOD());
                                    paymentIntent.putExtra("amount",arrayList.get(position).getAMOUNT());

                                    startActivity(paymentIntent);
                                }else if(status.equals("Unpaid") && !count.equals("1")){

                                    Toast.makeText(getApplicationContext(), "You cannot make payment keeping the previous payment unpaid", Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    Toast.makeText(getApplicationContext(), "Payment is already Done", Toast.LENGTH_SHORT).show();
                                }

                                break;

                        }
                    }
                }).create().show();

            }
        });

    }

    /**
     * Fetches the current session for the school and branch. The reply must be a JSON array whose
     * first element holds "code" and "session". An empty array, a missing key or a network failure
     * loads no fee rows and tells the user to check the connection.
     */
    private void findSession() {

        // Dismissed in both the success and error listeners, so the dialog closes however the
        // request ends.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Admin/findSession.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                try {
                    JSONArray jsonArray = new JSONArray(response);

                    JSONObject jsonobject = jsonArray.getJSONObject(0);

                    String code = jsonobject.getString("code");
                    String session = jsonobject.getString("session");

                    // Called only after both keys parse; a JSONException skips it and leaves
                    // session_name unchanged.
                    verifySession(code,session);

                } catch (JSONException e) {

                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            // Volley sends these as the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map=new HashMap<>();

                map.put("schoolname",school_name);
                map.put("branch",branch);

                return map;
            }
        };

        // Waits 5000 ms per attempt, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Loads fees only when code is exactly "ok"; any other code blanks session_name, leaves the
     * list as it is and shows no message.
     */
    private void verifySession(String code, String session) {

        if(code.equals("ok"))
        {
            session_name=session;

            arrayList.clear();
            // retrivedata only queues a request, so the notify on the next line shows only the
            // clear; rows appear when its reply arrives.
            retrivedata();
            adaptor.notifyDataSetChanged();
        }
        else{

            session_name="";
        }
    }

    /**
     * Posts school, branch, session and regno, and expects an object with "success" and a
     * "feesDetails" array of rows.
     */
    private void retrivedata() {


        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/feesUnpaid.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                // Clearing before parsing makes each reply replace the rows rather than append to
                // them.
                arrayList.clear();

                try {
                    JSONObject jsonobject = new JSONObject(response);

                    String success = jsonobject.getString("success");
                   // This is read before success is checked, so a reply without "feesDetails"
                   // throws into the catch, even when success is not "1".
                   JSONArray jsonArray = jsonobject.getJSONArray("feesDetails");

                    if(success.equals("1"))
                    {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            String period=object.getString("PERIOD");
                            String amount=object.getString("AMOUNT");
                            String ref=object.getString("PAYMENT_REF");
                            String date=object.getString("PAYMENT_DATE");
                            String status=object.getString("STATUS");
                            // Rows that are not Unpaid get "0", which the payment check never
                            // accepts.
                            String counters=null;

                            // Unpaid periods are numbered in order; only number 1 may be paid
                            if(status.equals("Unpaid"))
                            {
                                // Example: with counter at 0, statuses Paid, Unpaid, Unpaid give
                                // counters "0", "1", "2", and counter ends at 2.
                                counters=String.valueOf(counter+1);

                                counter++;
                            }
                            else{
                                counters="0";
                            }

                            viewFees =new feesunpaidV(period,amount,ref,date,status,counters);

                            arrayList.add(viewFees);

                            // Runs once per row, so the list refreshes as each row is added.
                            adaptor.notifyDataSetChanged();



                        }

                    }

                    else{

                        arrayList.clear();

                        adaptor.notifyDataSetChanged();
                    }

                } catch (JSONException e) {

                    // A parse error is only logged, with no toast, and the list stays empty
                    // because it was cleared above.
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
                Map<String,String> map=new HashMap<>();

                map.put("schoolname",school_name);
                map.put("branch",branch);
                map.put("session",session_name);
                map.put("regno",regno);


                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here means requests still queued are not processed after the screen
        // is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

}

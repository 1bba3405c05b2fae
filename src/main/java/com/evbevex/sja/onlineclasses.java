/*
 * Lists a student's online class schedule, fetched over HTTP with Volley either in full or for one
 * picked date, and lets the user open an entry in onlineclassesView. The school, branch and
 * registration number come from the launching intent and are sent as POST form fields with every
 * request. Rows live in the static onlineclassarrayList, which the adapter wraps by reference and
 * onlineclassesView reads by index, so every load clears that list and refills it in the response
 * callback before the adapter is notified. Requests run asynchronously on a queue created in
 * onCreate and stopped in onDestroy.
 */
package com.evbevex.sja;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class onlineclasses extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Static so onlineclassesView can read the tapped entry by position; it outlives this
     * activity, so it is cleared whenever a new load starts.
     */
    public static ArrayList<onlineclassV> onlineclassarrayList = new ArrayList<>();
    /**
     * Scratch slot for the entry being added inside a response loop.
     */
    onlineclassV viewOnline;
    TextView showAll,showDate;
    ListView listView;
    onlineclassA adaptor;
    Toolbar toolbar;

    /**
     * Date filter in yyyy/MM/dd form, set in onDateSet and reset to empty when all classes are
     * requested.
     */
    String nowdate="";
    String school_name="";
    String branch="";
    String reg_no="";

    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlineclasses);
        // The queue must exist before either fetch method runs; onDestroy stops it.
        queue = Volley.newRequestQueue(this);

        showAll=findViewById(R.id.showAll);
        showDate=findViewById(R.id.showDate);
        listView=findViewById(R.id.listview);

        toolbar = findViewById(R.id.mytoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Online Class Schedule");

        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        reg_no = getIntent().getStringExtra("regno");


        adaptor = new onlineclassA(this,onlineclassarrayList);
        listView.setAdapter(adaptor);

        // The static list may still hold rows from an earlier visit, so it is emptied here;
        // nothing is loaded until the user taps Show All or picks a date.
        onlineclassarrayList.clear();
        adaptor.notifyDataSetChanged();

        showAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the date label and filter so the next fetch covers all classes.
                showDate.setText("Show Date");
                nowdate="";
                onlineclassarrayList.clear();
                // The request is asynchronous, so the notify below only shows the emptied list;
                // rows appear when onResponse refills it.
                retrivedataAll();
                adaptor.notifyDataSetChanged();
            }
        });

        showDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatepickerFregment dp = new DatepickerFregment();
                dp.show(getSupportFragmentManager(), "Date Picker");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder alertDialogBuilder=new AlertDialog.Builder(onlineclasses.this);
                // setCancelable(false) means the dialog closes only through Yes or No.
                alertDialogBuilder.setMessage("Do you want to View the Subject " +onlineclassarrayList.get(position).getSUBJECT_NAME()).setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                Intent in = new Intent(onlineclasses.this,onlineclassesView.class);
                                // Only the index is passed; onlineclassesView looks the entry up
                                // in the static list, which must not be reloaded in between.
                                in.putExtra("position",position);
                                startActivity(in);
                            }
                        })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alertDialog=alertDialogBuilder.create();
                alertDialog.show();
            }
        });
    }
    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        // DatePicker months are zero-based like Calendar.MONTH, so the value passes through
        // unchanged; the MM pattern then prints month 0 as 01.
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        // The formatted string is both shown on the date label and sent unchanged as the "nowdate"
        // form field.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        String strDate = f.format(c.getTime());
        showDate.setText(strDate);
        nowdate=strDate;
        onlineclassarrayList.clear();
        retrivedataDate();
        adaptor.notifyDataSetChanged();
    }

    /**
     * Posts the school, branch and registration number and replaces the list with every meeting in
     * the reply, showing a progress dialog until a reply or an error arrives.
     */
    private void retrivedataAll() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();

        final StringRequest request = new StringRequest(StringRequest.Method.POST, "https://school-backend.example/school/Student/meetingAll.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                // Cleared here as well as before the request, so the list holds only this reply's
                // rows.
                onlineclassarrayList.clear();
                try {
                    JSONObject obj=new JSONObject(response);
                    String success = obj.getString("success");
                    // "meeting" is read before "success" is checked, so a reply without that array
                    // goes to the catch block and shows the connection toast.
                    JSONArray array = obj.getJSONArray("meeting");

                    // success is compared as the string "1"; any other value leaves the list
                    // empty.
                    if(success.equals("1")){
                        for(int i=0;i<array.length();i++){
                            JSONObject object = array.getJSONObject(i);
                            String SUBJECT_NAME = object.getString("SUBJECT_NAME");
                            String MEETING_DATE = object.getString("MEETING_DATE");
                            String MEETING_TIME = object.getString("MEETING_TIME");
                            String MEETING_CODE = object.getString("MEETING_CODE");
                            String TEACHER_NAME = object.getString("TEACHER_NAME");

                            viewOnline= new onlineclassV(SUBJECT_NAME,MEETING_DATE,MEETING_TIME,MEETING_CODE,TEACHER_NAME);
                            onlineclassarrayList.add(viewOnline);
                            // Notifying inside the loop redraws after each row; the end state
                            // matches a single notify after the loop.
                            adaptor.notifyDataSetChanged();
                        }

                    }
                    else{
                        onlineclassarrayList.clear();
                        adaptor.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON is reported with the same message as a network failure.
                    Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("schoolname",school_name);
                map.put("branch",branch);
                map.put("regno",reg_no);
                return map;
            }
        };
        // 5000 ms initial timeout, with Volley's default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }
    /**
     * Same flow as retrivedataAll, posting to a date-specific endpoint with nowdate added; the
     * reply is parsed and shown the same way.
     */
    private void retrivedataDate() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();

        final StringRequest request = new StringRequest(StringRequest.Method.POST, "https://school-backend.example/school/Student/meetingDate.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Parsing and error handling below match retrivedataAll step for step; only the
                // order of clear and dismiss differs.
                onlineclassarrayList.clear();
                dialog.dismiss();
                try {
                    JSONObject obj=new JSONObject(response);
                    String success = obj.getString("success");
                    JSONArray array = obj.getJSONArray("meeting");

                    if(success.equals("1")){
                        for(int i=0;i<array.length();i++){
                            JSONObject object = array.getJSONObject(i);
                            String SUBJECT_NAME = object.getString("SUBJECT_NAME");
                            String MEETING_DATE = object.getString("MEETING_DATE");
                            String MEETING_TIME = object.getString("MEETING_TIME");
                            String MEETING_CODE = object.getString("MEETING_CODE");
                            String TEACHER_NAME = object.getString("TEACHER_NAME");

                            viewOnline= new onlineclassV(SUBJECT_NAME,MEETING_DATE,MEETING_TIME,MEETING_CODE,TEACHER_NAME);
                            onlineclassarrayList.add(viewOnline);
                            adaptor.notifyDataSetChanged();
                        }

                    }
                    else{
                        onlineclassarrayList.clear();
                        adaptor.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_LONG).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("schoolname",school_name);
                map.put("branch",branch);
                map.put("regno",reg_no);
                // nowdate holds the yyyy/MM/dd string set in onDateSet.
                map.put("nowdate",nowdate);
                return map;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so replies still pending are not delivered to
        // this destroyed activity.
        queue.stop();
        super.onDestroy();
    }
}

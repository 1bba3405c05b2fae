/*
 * Loads the students linked to the mobile number saved at login and lets the user open one of nine
 * screens for a chosen student. onCreate reads the saved mobile, binds chooserA to the static
 * arrayList and calls retrivedata, which posts that mobile to the server. The Volley response
 * callback refills arrayList and notifies the adapter so the rows appear. A row tap opens a dialog
 * built from items, and the picked index selects the matching class in screens, which is started
 * with the student's school, branch and regno and the mobile as extras.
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

/**
 * Lists the students of the mobile saved by otplogin. Tapping one offers the app's screens and opens
 * the chosen one for that student.
 */
public class chooser extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;
    /**
     * Static, so every chooser instance and chooserA share this one list; onResponse clears it
     * before refilling, so a second load replaces the rows rather than adding to them.
     */
    public static ArrayList<chooserV> arrayList = new ArrayList<>();
    chooserV viewStudent;
    chooserA adaptor;

    /**
     * Sent as the only POST field and passed on to every opened screen; it stays empty when
     * nothing was saved under otplogin.MOBILE.
     */
    String mobile = "";

    // The two arrays go together: the title of each screen and the screen it opens.
    CharSequence[] items = {"View Fees", "View Assignment", "View Marks", "Leave", "Gallery", "Grievance",
            "Library", "Notice Board", "Online Classes"};
    /**
     * Must keep the same length and order as items, because the dialog's index goes straight into
     * this array: tapping "Leave" (index 3) starts leave.class, and a title with no class at its
     * index would throw ArrayIndexOutOfBoundsException.
     */
    Class<?>[] screens = {feesunpaid.class, assignmentview.class, assignmentmarks.class, leave.class, gallery.class,
            grievance.class, library.class, noticeboard.class, onlineclasses.class};

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooser);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        listView = findViewById(R.id.listview);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Choose Student");

        mobile = getSharedPreferences(otplogin.SHARED_PREFS, MODE_PRIVATE).getString(otplogin.MOBILE, "");

        adaptor = new chooserA(this, arrayList);
        listView.setAdapter(adaptor);
        arrayList.clear();
        retrivedata();
        // The request finishes later on the main thread, so this notify runs while the list is
        // still empty; rows show only once onResponse calls notifyDataSetChanged again.
        adaptor.notifyDataSetChanged();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // position is final so the nested dialog listener can read it; the student is looked
            // up in arrayList again only when a screen is picked.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle(arrayList.get(position).getNAME());
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(chooser.this, screens[which]);
                        intent.putExtra("school", arrayList.get(position).getSCHOOL());
                        intent.putExtra("branch", arrayList.get(position).getBRANCH());
                        intent.putExtra("regno", arrayList.get(position).getREGNO());
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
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

        StringRequest request = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/findStudents.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the dialog closes even when the body is not valid
                // JSON.
                progressDialog.dismiss();
                arrayList.clear();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String success = jsonobject.getString("success");
                    // This is read before success is checked, so a body without a students array
                    // throws JSONException, skips the notify below and only logs the trace. For
                    // {"success":"1","students":[{"SCHOOL":"A","BRANCH":"B","REGNO":"7","NAME":"X"}]},
                    // one chooserV is added and its row reads "Name: X".
                    JSONArray jsonArray = jsonobject.getJSONArray("students");
                    // success is compared as the string "1"; any other value leaves the list
                    // empty, and the notify then shows no rows.
                    if (success.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            viewStudent = new chooserV(object.getString("SCHOOL"), object.getString("BRANCH"),
                                    object.getString("REGNO"), object.getString("NAME"));
                            arrayList.add(viewStudent);
                        }
                    }
                    adaptor.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any Volley failure, including a timeout or an error status, ends with this same
                // message.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue this activity created in onCreate, so its dispatcher threads end with
        // the activity.
        requestQueue.stop();
        super.onDestroy();
    }
}

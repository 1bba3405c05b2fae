/*
 * Lists the books issued to one student, each with its issue and return dates. The student's
 * school, branch and regno come from the launching intent and are posted once from onCreate. The
 * response callback rebuilds the static list from the books array and notifies librarybookissueA.
 * Without a response, the list stays as onCreate left it: cleared.
 */
package com.evbevex.sja;

import android.app.ProgressDialog;
import android.os.Bundle;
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
 * Lists the library books issued to the student.
 */
public class librarybookissue extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;
    /**
     * Static list shared by every instance of this screen and by its adapter, which reads rows
     * from it by position.
     */
    public static ArrayList<librarybookissueV> arrayList = new ArrayList<>();
    librarybookissueV viewBook;
    librarybookissueA adaptor;

    String school_name = "", branch = "", regno = "";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_librarybookissue);
        requestQueue = Volley.newRequestQueue(this);

        toolbar = findViewById(R.id.mytoolbar);
        listView = findViewById(R.id.listview);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Books Issued");

        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        regno = getIntent().getStringExtra("regno");

        adaptor = new librarybookissueA(this, arrayList);
        listView.setAdapter(adaptor);
        // Cleared before the request because the static list outlives earlier visits, so their
        // rows would otherwise show while this load is pending.
        arrayList.clear();
        retrivedata();
        adaptor.notifyDataSetChanged();
    }

    private void retrivedata() {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/bookIssued.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Volley delivers this callback on the main thread, so the dialog and the adapter
                // can be touched here directly.
                progressDialog.dismiss();
                arrayList.clear();
                try {
                    JSONObject jsonobject = new JSONObject(response);
                    String success = jsonobject.getString("success");
                    JSONArray jsonArray = jsonobject.getJSONArray("books");
                    // Entries are added only when success is "1"; any other value still reaches
                    // the notify and shows an empty list.
                    if (success.equals("1")) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            // The dates are kept as the strings sent, with no parsing or
                            // formatting, so the row shows them as received.
                            viewBook = new librarybookissueV(object.getString("BOOK_NAME"), object.getString("ISSUE_DATE"), object.getString("RETURN_DATE"));
                            arrayList.add(viewBook);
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
                // Shown for any Volley error, including a timeout once the retry policy runs out.
                Toast.makeText(getApplicationContext(), "Check your Internet Connection", Toast.LENGTH_LONG).show();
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

        // The first attempt waits 5000 ms; further attempts and their timeouts follow Volley's
        // default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        requestQueue.stop();
        super.onDestroy();
    }
}

/*
 * Lists the photo albums of a school branch and opens a chosen album's link in another app.
 * onCreate reads school and branch from the intent, binds the static list to a galleryA and calls
 * retrivedata. The reply from that POST replaces the list with one galleryV per album. Tapping a
 * row asks for confirmation, and on Yes it sends an ACTION_VIEW intent for that album's LINK. The
 * Volley queue made in onCreate is stopped in onDestroy.
 */
package com.evbevex.sja;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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

public class gallery extends AppCompatActivity {

    Toolbar toolbar;
    ListView listView;

    /**
     * Static, so it is shared by every instance and survives the activity; onCreate clears it
     * before loading.
     */
    public static ArrayList<galleryV> arrayList=new ArrayList<>();
    galleryV viewGallery;
    galleryA adaptor;

    String school_name="",branch="";

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        requestQueue = Volley.newRequestQueue(this);

        toolbar=findViewById(R.id.mytoolbar);
        listView=findViewById(R.id.listview);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Gallery");

        school_name=getIntent().getStringExtra("school");
        branch=getIntent().getStringExtra("branch");

        adaptor= new galleryA(this,arrayList);
        listView.setAdapter(adaptor);

        // Removes albums left over from an earlier instance of this screen.
        arrayList.clear();

        retrivedata();

        // The request is asynchronous, so this refresh shows only the cleared list; albums appear
        // when the reply arrives.
        adaptor.notifyDataSetChanged();


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(gallery.this);
                // With setCancelable(false), the back key and touches outside do not close the
                // dialog; only Yes or No does.
                builder.setMessage("Do you want to view the Album "+ arrayList.get(position).getALBUM_NAME())
                        .setCancelable(false)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                String link= arrayList.get(position).getLINK();

                                // If no installed app can handle the link, resolveActivity returns
                                // null and the tap does nothing, with no message.
                                Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                if(intent.resolveActivity(getPackageManager()) != null)
                                {
                                    startActivity(intent);
                                }
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                builder.create().show();

            }
        });

    }

    /**
     * Posts school and branch, and expects an object with "success" and a "gallery" array of rows
     * that each have ALBUM_NAME and LINK.
     */
    private void retrivedata() {

        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Please Wait..");
        progressDialog.show();

        StringRequest request = new StringRequest(Request.Method.POST, "https://school-portal.example/school/Student/gallery.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                progressDialog.dismiss();

                // Cleared first so each reply replaces the albums instead of adding to them.
                arrayList.clear();

                try {
                    JSONObject jsonobject = new JSONObject(response);

                    String success = jsonobject.getString("success");
                    // Read before success is checked, so a reply without "gallery" goes to the
                    // catch with the list left empty.
                    JSONArray jsonArray = jsonobject.getJSONArray("gallery");

                    if(success.equals("1"))
                    {
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                            String name=object.getString("ALBUM_NAME");
                            String link=object.getString("LINK");

                            viewGallery =new galleryV(name,link);

                            arrayList.add(viewGallery);

                            // Called inside the loop, so the list refreshes after each album is
                            // added.
                            adaptor.notifyDataSetChanged();

                        }


                    }

                    else{

                        arrayList.clear();

                        adaptor.notifyDataSetChanged();
                    }



                } catch (JSONException e) {

                    // A malformed reply is only logged; the user sees an empty list and no toast.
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



                return map;
            }
        };

        // Waits 5000 ms per attempt, with Volley's default retry count and backoff.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so pending requests are dropped once the screen closes.
        requestQueue.stop();
        super.onDestroy();
    }
}

/*
 * Verifies a mobile number with a one-time code before entering the app. onCreate settles the
 * expected code and, when it is random, posts it with the number to an SMS-sending endpoint; the
 * Verify button compares the typed text against it. On a match the number is saved to private
 * SharedPreferences under MOBILE and the chooser activity replaces this one.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class otplogin extends AppCompatActivity {
    EditText edOTP;
    Button btnVerify;
    int randomnumber;
    String school_name="";
    String branch="";

    /**
     * Expected code, held only in this field; it is not saved, so a recreated activity generates
     * and sends a new one.
     */
    String otp="";
    String newOtp="";
    String mobile="";
    RequestQueue queue;

    /**
     * Preferences file name and key under which the verified mobile number is stored.
     */
    public static final String SHARED_PREFS = "com.evbevex.sja.user";
    public static final String MOBILE = "mobile";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otplogin);
        queue = Volley.newRequestQueue(otplogin.this);

        edOTP=findViewById(R.id.otp);
        btnVerify=findViewById(R.id.btnVerify);

        school_name = getIntent().getStringExtra("school");
        branch = getIntent().getStringExtra("branch");
        // mobile is dereferenced right below, so the intent must carry a "mobile" extra.
        mobile = getIntent().getStringExtra("mobile");

        // fixed OTP for this number, no SMS is sent
        if(mobile.equals("5550100000")){
            otp="654321";
        }
        else {
            SecureRandom r = new SecureRandom();
            // nextInt(999999) yields 0 to 999998, and Integer.toString adds no leading zeros, so
            // 4821 becomes the four-character code "4821".
            randomnumber = r.nextInt(999999);
            otp = Integer.toString(randomnumber);
            generateOTP(otp, mobile);
        }

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed and compared as a string, so the user must type the code
                // exactly as generated, with no added leading zeros.
                newOtp = edOTP.getText().toString().trim();
                if(!otp.equals(newOtp)){
                    Toast.makeText(otplogin.this, "Please Check the OTP", Toast.LENGTH_SHORT).show();
                }else{
                    SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREFS,MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString(MOBILE,mobile);
                    // apply() writes to disk asynchronously, but the value is already in memory
                    // for the next activity that reads these preferences.
                    editor.apply();

                    Intent in = new Intent(otplogin.this,chooser.class);
                    startActivity(in);
                    // Finishing removes this screen from the back stack, so Back from chooser does
                    // not return to code entry.
                    otplogin.this.finish();
                }

            }
        });
    }

    /**
     * Sends the code as the "message" field and the number as "phone"; only a failed request is
     * reported to the user.
     */
    private void generateOTP(final String message, final String number) {
        StringRequest request = new StringRequest(StringRequest.Method.POST, "https://school-backend.example/school/Student/sendOTPsms.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(otplogin.this, "Check your Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> map = new HashMap<>();
                map.put("phone",number);
                map.put("message",message);
                return map;
            }
        };

        request.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        queue.stop();
        super.onDestroy();
    }
}

/*
 * Records a fee payment that the user enters by hand after checkout fails: a transaction or UPI
 * reference and a payment date, posted for manual verification. The period, amount and note come
 * from the Intent built in feespayment.onPaymentError. onDateSet stores the chosen date in
 * nowdate, and the Save tap checks every field before saveTransaction posts them. The screen
 * closes only when the server answers "OK".
 */
package com.evbevex.sja;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnDateSetListener so that a picked date can be delivered to onDateSet on this
 * activity.
 */
public class feespaymentfailed extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {
    TextView tvPeriod,tvAmount,tvSelectDate,tvDate;
    /**
     * nowdate stays empty until a date is picked, and the Save check uses that to require a date.
     */
    String school_name="",branch="",regno="",period="",amount="",note="",nowdate="";
    EditText edTransac;
    Button btnSave;
    Toolbar toolbar;
    String transaction="";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feespaymentfailed);
        requestQueue= Volley.newRequestQueue(feespaymentfailed.this);
        tvPeriod=findViewById(R.id.tvPeriod);
        tvAmount=findViewById(R.id.tvAmount);
        // The tap target comes from the tvDate id, and the view showing the picked date comes from
        // the tvDays id.
        tvSelectDate=findViewById(R.id.tvDate);
        tvDate=findViewById(R.id.tvDays);
        edTransac=findViewById(R.id.edTransac);
        btnSave=findViewById(R.id.btnSave);
        toolbar=findViewById(R.id.mytoolbar);

        school_name=getIntent().getStringExtra("school");
        branch=getIntent().getStringExtra("branch");
        regno=getIntent().getStringExtra("regno");
        period=getIntent().getStringExtra("period");
        amount=getIntent().getStringExtra("amount");
        note=getIntent().getStringExtra("note");

        // The prefixes are only for display; the fields keep the raw values that are posted.
        tvPeriod.setText("Period : "+period);
        tvAmount.setText("Amount Rs."+amount);

        //Date Picker
        tvSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the DatepickerFregment dialog; nowdate changes only when onDateSet runs.
                DialogFragment datePicker=new DatepickerFregment();
                datePicker.show(getSupportFragmentManager(),"Date Picker");
            }
        });

        //Save
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means that input made only of spaces counts as blank.
                transaction=edTransac.getText().toString().trim();

                // The checks run in order, and the first failure shows its toast and stops the
                // save.
                if (school_name.isEmpty()){
                    Toast.makeText(getApplicationContext(),"School Name is Blank",Toast.LENGTH_SHORT).show();
                }else if(branch.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Branch is Blank",Toast.LENGTH_SHORT).show();
                }else if(regno.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Reg No is Blank",Toast.LENGTH_SHORT).show();
                }else if(period.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Period is Blank",Toast.LENGTH_SHORT).show();
                }else if(amount.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Amount is Blank",Toast.LENGTH_SHORT).show();
                }else if(note.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Note is Blank",Toast.LENGTH_SHORT).show();
                }else if(nowdate.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Select Payment Date",Toast.LENGTH_SHORT).show();
                }else if(transaction.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Transaction No or UPI Ref is Blank",Toast.LENGTH_SHORT).show();
                }else{
                    saveTransaction();
                }
            }
        });
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Starts from the current instant and replaces only the year, month and day. DatePicker
        // and Calendar both count months from zero, so month passes through unchanged.
        Calendar c=Calendar.getInstance();
        c.set(Calendar.YEAR,year);
        c.set(Calendar.MONTH,month);
        c.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        // The pattern gives a four-digit year, then a two-digit month and day separated by
        // slashes, and it drops the time of day.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
        nowdate=sdf.format(c.getTime());
        tvDate.setText(nowdate);
    }
    private void saveTransaction(){
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        // No retry policy is set on this request, so Volley's default timeout and retry count
        // apply.
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/saveTransaction.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            ServerAlertSave(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure shows the same message as a network error.
                            Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<>();
                data.put("school",school_name);
                data.put("branch",branch);
                data.put("regno",regno);
                data.put("period",period);
                data.put("amount",amount);
                // The trimmed reference is sent under the key "transactionID", and the picked date
                // under the key "nowdate".
                data.put("transactionID", transaction);
                data.put("nowdate",nowdate);
                data.put("note",note);
                return data;
            }
        };
        requestQueue.add(stringRequest);
    }
    private void ServerAlertSave(String code){
        // Only an uppercase "OK" closes the screen; every other code is reported to the user as a
        // duplicate entry.
        if (code.equals("OK")){
            Toast.makeText(getApplicationContext(),"Accounts will Verify and Update your Record",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(getApplicationContext(),"Duplicate Entry is not Allowed",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue before the activity is torn down, so that no pending request is sent
        // afterwards.
        requestQueue.stop();
        super.onDestroy();
    }
}

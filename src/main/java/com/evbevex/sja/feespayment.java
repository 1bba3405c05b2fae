/*
 * Shows a student's fee period and amount taken from the launching Intent, fetches any late fine,
 * and on the Pay tap runs a chain of POST requests that ends in the Checkout payment sheet. Each
 * response handler calls the next step only when its code matches: gateway details, email lookup,
 * order creation, an optional late-fine save, a temporary payment record, then checkout. Checkout
 * reports back through onPaymentSuccess, which confirms the payment with the server, or
 * onPaymentError, which hands off to feespaymentfailed. Every step reads fields that earlier steps
 * set, such as PayAmt, amt, amount, orderNo and razPayID.
 */
package com.evbevex.sja;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PaymentResultListener so that Checkout delivers the payment outcome to
 * onPaymentSuccess or onPaymentError on this activity.
 */
public class feespayment extends AppCompatActivity implements PaymentResultListener {
    TextView tvPeriod,tvAmount,tvLateFine;
    Button btnPayment;
    /**
     * The request context comes from the Intent. amount is reused: it first holds the displayed
     * base amount, and later the order amount string that generateOrder posts.
     */
    String school_name="", branch="", mobile="", regno="", session_name="",period="", amount="",note="";
    /**
     * LateFine is filled from the server at start. PayAmt is the base amount plus the fine. amt is
     * PayAmt times 100, the value used for the order and for checkout.
     */
    float LTAmt=0,LateFine=0,PayAmt=0,amt=0;
    String LTSucc="";
    int LTdate=0,LTCuDate = 0,LTCouter=0,AAMT=0;
    /**
     * Gateway values are set by viewUPI and viewEmail, and orderNo by verifyOrder. startpayment
     * and confirmPayment read them, so they hold real values only after those steps have
     * succeeded.
     */
    String razPayID="",orderFile="", logo="", receiptNo="",emailID="",orderNo="",paymentRef="";
    Toolbar toolbar;
    /**
     * Base address for the school's files; viewUPI appends the relative logo and order paths
     * returned by the server.
     */
    String url="";
    /**
     * One queue serves every request this activity makes, and it is stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feespayment);
        // The queue must exist before lateFineParameter runs at the end of onCreate, because that
        // method adds to it at once.
        requestQueue=Volley.newRequestQueue(feespayment.this);
        tvPeriod=findViewById(R.id.tvPeriod);
        tvAmount=findViewById(R.id.tvAmount);
        tvLateFine=findViewById(R.id.tvLateFine);
        btnPayment=findViewById(R.id.btnPayment);
        toolbar=findViewById(R.id.mytoolbar);

        // Preloads Checkout resources early so that the sheet opens faster when startpayment runs.
        Checkout.preload(getApplicationContext());

        // The toolbar must be installed as the action bar first; until then getSupportActionBar
        // has nothing to set a title on.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Make Payment");

        school_name=getIntent().getStringExtra("school");
        branch=getIntent().getStringExtra("branch");
        regno=getIntent().getStringExtra("regno");
        mobile=getIntent().getStringExtra("mobile");
        session_name=getIntent().getStringExtra("session");
        period=getIntent().getStringExtra("period");
        amount=getIntent().getStringExtra("amount");

        tvPeriod.setText(period);
        tvAmount.setText(amount);

        // Example: a school value of "abc" gives a base ending in ".../Payment/abc/".
        url="https://fees-portal.example/school/Student/Payment/"+school_name+"/";

        // Fetched right away so that tvLateFine and LateFine are set before the user taps Pay. If
        // the request fails, tvLateFine keeps its layout text and LateFine stays 0.
        lateFineParameter();

        // Pay
        btnPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sums the two displayed values, for example "1500" + "50" = 1550.0. Both views
                // must hold numeric text, or parseFloat throws NumberFormatException.
                PayAmt=Float.parseFloat(tvAmount.getText().toString().trim())+Float.parseFloat(tvLateFine.getText().toString().trim());

                // The checks run in order, and the first blank field shows a toast and stops the
                // payment.
                if (school_name.isEmpty()){
                    Toast.makeText(getApplicationContext(),"School Name is Blank",Toast.LENGTH_SHORT).show();
                }else if(branch.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Branch is Blank",Toast.LENGTH_SHORT).show();
                }else if(regno.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Reg No is Blank",Toast.LENGTH_SHORT).show();
                }else if(session_name.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Session is Blank",Toast.LENGTH_SHORT).show();
                }else if(period.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Period is Blank",Toast.LENGTH_SHORT).show();
                }else if(PayAmt==0){
                    Toast.makeText(getApplicationContext(),"Payable Amount is Zero",Toast.LENGTH_SHORT).show();
                }else{
                    note="Payment made against the Period - "+period;
                    // Scales to the smallest currency unit, so 1550.0 becomes 155000.0.
                    amt=PayAmt*100;
                    // viewUPI sets amount again from amt before generateOrder reads it.
                    amount=String.valueOf(AAMT);
                    // Starts the request chain; each later step is reached only from the previous
                    // step's handler.
                    findGatewayInformation();
                }
            }
        });
    }

    private void lateFineParameter() {
        // The dialog stays up until either the success or the error listener dismisses it.
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/lateFineParameter.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            // Expects a JSON array whose first object has "code" and "amount". Any
                            // other shape raises JSONException, which is only printed, so no fine
                            // is shown.
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            String fine  =jsonObject.getString("amount");
                            viewLateFine(code,fine);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<>();
                data.put("school",school_name);
                data.put("branch",branch);
                data.put("session",session_name);
                data.put("period",period);
                return data;
            }
        };
        // Uses a 5000 ms timeout with Volley's default retry count and backoff multiplier; every
        // request in the chain is set up the same way.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void viewLateFine(String code,String fine){
        // The comparison is case-sensitive against "OK". Any other code shows a toast and leaves
        // LateFine at 0.
        if (code.equals("OK")){
            tvLateFine.setText(fine);
            // LateFine later decides in verifyOrder whether saveLateFine runs.
            LateFine=Float.parseFloat(fine.trim());
        }else{
            Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    private void findGatewayInformation() {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();

        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/findUPI_ID.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            // These locals hide the fields of the same names; viewUPI copies them
                            // into the fields.
                            String razPayID=jsonObject.getString("razKey");
                            String logo=jsonObject.getString("logo");
                            String orderFile=jsonObject.getString("orderFile");
                            String receiptNo=jsonObject.getString("receiptNo");
                            viewUPI(code,razPayID,logo,orderFile,receiptNo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Only school and branch are needed to look up the gateway key, logo and order
                // endpoint.
                Map<String,String> data=new HashMap<>();
                data.put("school",school_name);
                data.put("branch",branch);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void viewUPI(String code,String razPayID,String logo,String orderFile,String receiptNo){
        if (code.equals("OK")){
            this.razPayID=razPayID;
            // Joins the relative paths to url; for example, a logo of "x.png" becomes url +
            // "x.png".
            this.logo=url+logo;
            this.orderFile=url+orderFile;
            this.receiptNo=receiptNo;
            // Recomputed here, so amount becomes String.valueOf(155000.0f), which is "155000.0",
            // the value posted as the order amount.
            amt=PayAmt*100;
            amount=String.valueOf(amt);
            findEmailAddress(regno);
        }else{
            Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * regNo is the regno field passed in; it is sent under the key "regNo".
     */
    private void findEmailAddress(final String regNo) {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/findEmailAddress.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            String email=jsonObject.getString("email");
                            viewEmail(code,email);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<>();
                data.put("school",school_name);
                data.put("branch",branch);
                data.put("regNo",regNo);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void viewEmail(String code,String email){
        if (code.equals("OK")){
            // An empty email ends the chain here, because the email is prefilled into checkout.
            if (!email.isEmpty()){
                this.emailID=email;
                generateOrder();
            }else{
                String msg="Cannot continue without your email Address. Go to Profile and Update your Email Address";
                Toast.makeText(feespayment.this,msg,Toast.LENGTH_LONG).show();
            }
        }else{
            Toast.makeText(getApplicationContext(),"Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    private void generateOrder() {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                orderFile,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            String orderID=jsonObject.getString("orderID");
                            verifyOrder(code,orderID);
                        } catch (JSONException e) {
                            // Unlike most earlier steps, a parse failure here also tells the user
                            // that the gateway is unavailable.
                            e.printStackTrace();
                            Toast.makeText(feespayment.this,"Payment Gateway is down, Please try after sometime",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(feespayment.this,"Payment Gateway is down, Please try after sometime",Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<>();
                // Sends the scaled amount string, for example "155000.0", together with the
                // receipt number from viewUPI.
                data.put("amount",amount);
                data.put("receipt",receiptNo);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    private void verifyOrder(String code,String orderNo){
        // This step compares against lowercase "ok", and the comparison is case-sensitive.
        if (code.equals("ok")){
            this.orderNo=orderNo;
            // A fine of 0 goes straight to saveTempPayment. A non-zero fine is saved first, and
            // viewSaveLF then continues to saveTempPayment.
            if (LateFine==0){
                saveTempPayment();
            }else{
                saveLateFine(LateFine);
            }
        }else{
            Toast.makeText(feespayment.this,"Payment Gateway is down, Please try after sometime",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * The parameter hides the LateFine field; verifyOrder passes the field's value in.
     */
    private void saveLateFine(final Float LateFine) {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/saveLateFine.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            viewSaveLF(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<>();
                data.put("school",school_name);
                data.put("branch",branch);
                data.put("regno",regno);
                data.put("session",session_name);
                data.put("period",period);
                // String.valueOf on the Float gives text such as "50.0".
                data.put("amount",String.valueOf(LateFine));
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    private void viewSaveLF(String code){
        // Compares against lowercase "ok"; only a match continues to saveTempPayment.
        if (code.equals("ok")){
            saveTempPayment();
        }else{
            Toast.makeText(feespayment.this,"Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }
    private void saveTempPayment() {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/savePaymentTemp.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            viewSaveTemp(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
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
                // Sends PayAmt in whole units, not times 100 (for example "1550.0"), along with
                // orderNo, which links this record to the created order.
                data.put("amount",String.valueOf(PayAmt));
                data.put("orderNo",orderNo);
                data.put("session",session_name);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    private void viewSaveTemp(String code){
        // Compares against uppercase "OK"; only a match opens checkout.
        if (code.equals("OK")){
            startpayment(orderNo);
        }else{
            Toast.makeText(feespayment.this,"Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }
    private void startpayment(String orderId) {
        final Activity activity=this;
        // A new Checkout is created on each attempt, and the key from viewUPI is set before open
        // is called.
        final Checkout checkout=new Checkout();
        checkout.setKeyID(razPayID);
        // The local drawable is set on the Checkout object, while the "image" option carries the
        // remote logo address built in viewUPI.
        checkout.setImage(R.drawable.logo);
        try {
            JSONObject options=new JSONObject();
            options.put("name",school_name);
            options.put("description",note);
            options.put("image",logo);
            options.put("send_sms_hash", true);
            options.put("allow_rotation", true);
            // The order ID must be the one returned by generateOrder, so that the payment is tied
            // to that order.
            options.put("order_id",orderId);
            options.put("theme.color","#3399cc");
            options.put("currency","INR");
            // amt, for example 155000.0, is the same scaled value that generateOrder sent as the
            // order amount.
            options.put("amount",amt);
            options.put("prefill.email",emailID);
            options.put("prefill.contact",mobile);
            JSONObject retryObj = new JSONObject();
            retryObj.put("enabled", true);
            // Lets the user retry a failed payment inside the sheet up to 4 times before the error
            // callback fires.
            retryObj.put("max_count", 4);
            options.put("retry", retryObj);
            // Opens the payment sheet; the result arrives later through onPaymentSuccess or
            // onPaymentError.
            checkout.open(activity,options);
        } catch (Exception e) {
            Toast.makeText(activity,"Error in payment: "+e.getMessage(),Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
    @Override
    public void onPaymentSuccess(String paymentId) {
        try{
            // Keeps the payment reference, then reports it to the server together with orderNo.
            this.paymentRef=paymentId;
            confirmPayment(paymentId);
        }catch (Exception e){
            // Exceptions are logged so that the payment callback does not crash the activity.
            Log.e("feespayment", "Exception in onPaymentSuccess", e);
        }
    }
    @Override
    public void onPaymentError(int code, String description) {
        try {
            Toast.makeText(feespayment.this,"Payment Failed to Register, Contact School",Toast.LENGTH_LONG).show();
            // Opens the manual entry screen with the payment details. This activity is not
            // finished, so it stays on the back stack.
            Intent intent=new Intent(feespayment.this,feespaymentfailed.class);
            intent.putExtra("school",school_name);
            intent.putExtra("branch",branch);
            intent.putExtra("regno",regno);
            intent.putExtra("period",period);
            // Passes PayAmt in whole units as text, for example "1550.0", which the failed screen
            // shows and posts.
            intent.putExtra("amount",String.valueOf(PayAmt));
            intent.putExtra("note",note);
            startActivity(intent);
        }catch (Exception e){
            Log.e("feespayment", "Exception in onPaymentError", e);
        }
    }
    private void confirmPayment(String paymentId) {
        final ProgressDialog dialog=new ProgressDialog(this);
        dialog.setTitle("Please Wait..");
        dialog.show();
        StringRequest stringRequest=new StringRequest(Request.Method.POST,
                "https://fees-portal.example/school/Student/updatePayment.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dialog.dismiss();
                        try {
                            JSONArray jsonArray=new JSONArray(response);
                            JSONObject jsonObject=jsonArray.getJSONObject(0);
                            String code= jsonObject.getString("code");
                            viewUpdatePayment(code);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // If the response cannot be parsed, the user is told to contact the
                            // school, because the money may have been taken but not recorded.
                            Toast.makeText(feespayment.this,"Payment Failed to Register, Contact School",Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialog.dismiss();
                        Toast.makeText(feespayment.this,"Payment Failed to Register, Contact School",Toast.LENGTH_LONG).show();
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> data=new HashMap<>();
                data.put("school",school_name);
                data.put("branch",branch);
                data.put("regno",regno);
                // orderNo from verifyOrder is sent under the key "orderCode", alongside the
                // gateway's payment reference.
                data.put("orderCode",orderNo);
                data.put("paymentRef",paymentId);
                return data;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }
    private void viewUpdatePayment(String code){
        // Only a lowercase "ok" closes the screen; any other code leaves the user here with a
        // toast.
        if (code.equals("ok")){
            Toast.makeText(feespayment.this,"Payment is Successful",Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(feespayment.this,"Check your Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue ends its dispatch threads, so no request is sent after the activity
        // is destroyed.
        requestQueue.stop();
        super.onDestroy();
    }
}

/*
 * Reads the mobile number typed on the first screen and, if it is not blank after trimming, opens
 * otplogin with it as the extra "mobile". Blank input only shows a toast and leaves the user on
 * this screen.
 */
package com.evbevex.sja;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The start: takes the mobile number and hands it to otplogin, which sends and checks the OTP.
 */
public class login extends AppCompatActivity {
    EditText edMobile;
    Button btnLogin;
    String mobile="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        edMobile=findViewById(R.id.edMobile);
        btnLogin=findViewById(R.id.btnLogin);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input made only of spaces counts as blank, so otplogin is
                // never started with an empty number.
                mobile=edMobile.getText().toString().trim();
                if(mobile.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Mobile No is Blank",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent=new Intent(login.this,otplogin.class);
                    intent.putExtra("mobile",mobile);
                    startActivity(intent);
                }
            }
        });
    }
}

/*
 * Screen that inflates its layout and wires one button whose taps write a random number to logcat
 * and report an AppsFlyer analytics event.
 */
package com.jalvalor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUs extends AppCompatActivity {

    Button randomClick;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        // Must follow setContentView, because findViewById searches the inflated layout and would
        // otherwise return null.
        randomClick = findViewById(R.id.randomClick);

        randomClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nextInt(4) yields 0 to 3 inclusive.
                int i=new Random().nextInt(4);
                Log.e("Random is",i+"");
                JSONObject property=new JSONObject();
                try{
                    property.put("Points",100);
                }catch (JSONException e){
                    throw new RuntimeException(e);
                }
                // Fires on every tap with an empty value map, passing the application context.
                AppsFlyerLib.getInstance().logEvent(getApplicationContext(), "about_us_viewed", new HashMap<>());
            }
        });
    }
}

/*
 * A single screen that shows the activity_declation layout and nothing more, with no fields, state
 * or event handlers.
 */
package com.prisanex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.braridex.photoeditorcollagemakerpro.R;

@SuppressLint("Registered")
public class Declation extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declation);

    }



}

/*
 * Displays the tax screen by inflating its layout; unlike the sibling screens it extends
 * AppCompatActivity directly.
 */
package com.oblarel.NewCloudApp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.meng.d.ka.lo.R;

public class InofcorTaxActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inofcor_tax);


    }
}

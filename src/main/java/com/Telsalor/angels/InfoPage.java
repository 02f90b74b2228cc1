/*
 * Only inflates activity_info_page; everything the screen shows comes from that layout.
 */
package com.Telsalor.angels;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The privacy-policy screen.
 */
public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
    }
}

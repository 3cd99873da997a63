/*
 * Shows the activity_results_la_ji layout and nothing else, with no listeners or data of its own.
 */
package com.mh.lbt3.venetian.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.mh.lbt3.venetian.R;

public class ResultsLaJiActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_la_ji);
    }
}

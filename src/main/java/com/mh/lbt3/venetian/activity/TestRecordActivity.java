/*
 * Lists saved quiz records, reading the JSON string array stored under "recorder" in
 * "layifenleigongju" and handing it to TestRecorderAdapter, or showing the empty placeholder when
 * nothing is stored.
 */
package com.mh.lbt3.venetian.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.adapter.TestRecorderAdapter;

import java.util.ArrayList;
import java.util.List;

public class TestRecordActivity extends AppCompatActivity {


    private ListView results_list;
    private LinearLayout no_school_ranking;
    private TestRecorderAdapter testRecorderAdapter;
    private List<String> listdata=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_record);
        results_list =findViewById(R.id.results_list);
        no_school_ranking = findViewById(R.id.no_school_ranking);
      // The toolbar back button just closes the screen.
      findViewById(R.id.camera_back_toolBar).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              finish();
          }
      });


        // Entries are username_score strings appended by the quiz results screen; an empty value
        // means no record was ever saved.
        String values = RkApplication.getStringValue("layifenleigongju", "recorder", "");

        if(!TextUtils.isEmpty(values)){
            no_school_ranking.setVisibility(View.GONE);
            Gson gson=new Gson();
            // Replaces the initial empty list; the adapter is set once here, so records added
            // later appear only when the screen is created again.
            listdata = gson.fromJson(values, new TypeToken<List<String>>() {}.getType());
            testRecorderAdapter = new TestRecorderAdapter(this,listdata);
            results_list.setAdapter(testRecorderAdapter);

        }else {
            no_school_ranking.setVisibility(View.VISIBLE);

        }


    }



}

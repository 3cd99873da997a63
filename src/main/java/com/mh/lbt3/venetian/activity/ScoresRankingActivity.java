/*
 * Shows a leaderboard with three tabs (today, week and month) from literal strings and image
 * resources in code; nothing is loaded from storage or the network. onCreate inflates the layout,
 * attaches one shared listener to the back button and the three tabs, looks up the views into
 * fields, and fills in today's data. Each tab click shows the indicator under that tab and
 * rewrites six slots. The top three slots get an avatar and a name, and the three rows below also
 * get a score. The listener writes to fields that onCreate assigns.
 */
package com.mh.lbt3.venetian.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;

public class ScoresRankingActivity extends AppCompatActivity {
    /**
     * Avatar images for the six slots: league_table_one, two and three for the top three, and
     * disiming, diwuming and diliuming for the rows below. All are looked up in onCreate and
     * rewritten by every tab click.
     */
    private ImageView league_table_three_img,league_table_two_img,league_table_one_img,disiming_img,diwuming_img,diliuming_img;
    /**
     * diwiming_name_tv is the name label set together with disiming_img and disiming_score_tv, so
     * it belongs to that row despite its spelling.
     */
    private TextView league_table_two_name,league_table_one_name,league_table_three_name,diwiming_name_tv,disiming_score_tv,
            diwuming_name_tv,diwuming_score_tv,diliuming_name_tv,diliuming_score_tv,nothing_tv;
    private LinearLayout ranking_first,ranking_two,ranking_three;
    /**
     * Tab indicators under today, week and month. Each click makes one of them VISIBLE and the
     * other two INVISIBLE, so they keep their space in the layout, unlike GONE.
     */
    private View view_02,view_03,view_04;




    /**
     * One listener serves the back button and all three tabs and tells them apart by view id. It
     * writes to fields assigned in onCreate, so it must not run before those lookups.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Back closes the screen without setting a result.
                case R.id.camera_back_toolBar:
                    finish();
                    break;
                // Today: only view_02 is shown, then the six slots get today's fixed images and
                // texts.
                case R.id.league_table_today:
                    view_02.setVisibility(View.VISIBLE);
                    view_03.setVisibility(View.INVISIBLE);
                    view_04.setVisibility(View.INVISIBLE);

                    league_table_two_img.setImageResource(R.mipmap.head_icon_06);
                    league_table_two_name.setText("爱你一万年");
                    league_table_one_img.setImageResource(R.mipmap.head_icon);
                    league_table_one_name.setText("小白兔");
                    league_table_three_img.setImageResource(R.mipmap.head_icon_04);
                    league_table_three_name.setText("绿色");

                    // Every lower row sets its image, name and score together. A row left out here
                    // would keep whatever the previous tab wrote.
                    disiming_img.setImageResource(R.mipmap.head_icon_02);
                    diwiming_name_tv.setText("桥头排骨");
                    disiming_score_tv.setText("100分");
                    diwuming_img.setImageResource(R.mipmap.head_icon_02);
                    diwuming_name_tv.setText("最美的风景");
                    diwuming_score_tv.setText("90分");
                    diliuming_img.setImageResource(R.mipmap.head_icon_03);
                    diliuming_name_tv.setText("小苹果");
                    diliuming_score_tv.setText("90分");

                    break;
                // Week: only view_03 is shown. Third place and the diliuming row match today's,
                // and diwuming differs only in its score, 100 instead of 90.
                case R.id.league_table_week:
                    view_02.setVisibility(View.INVISIBLE);
                    view_03.setVisibility(View.VISIBLE);
                    view_04.setVisibility(View.INVISIBLE);

                    league_table_two_img.setImageResource(R.mipmap.head_icon_04);
                    league_table_two_name.setText("呦呦哟");
                    league_table_one_img.setImageResource(R.mipmap.head_icon_03);
                    league_table_one_name.setText("喜喜");
                    league_table_three_img.setImageResource(R.mipmap.head_icon_04);
                    league_table_three_name.setText("绿色");

                    disiming_img.setImageResource(R.mipmap.head_icon);
                    diwiming_name_tv.setText("雪碧");
                    disiming_score_tv.setText("100分");
                    diwuming_img.setImageResource(R.mipmap.head_icon_02);
                    diwuming_name_tv.setText("最美的风景");
                    diwuming_score_tv.setText("100分");
                    diliuming_img.setImageResource(R.mipmap.head_icon_03);
                    diliuming_name_tv.setText("小苹果");
                    diliuming_score_tv.setText("90分");
                    break;
                // Month differs from week only in first place and the diliuming name; all images,
                // scores and other texts are the same.
                case R.id.league_table_month:
                    view_02.setVisibility(View.INVISIBLE);
                    view_03.setVisibility(View.INVISIBLE);
                    view_04.setVisibility(View.VISIBLE);

                    league_table_two_img.setImageResource(R.mipmap.head_icon_04);
                    league_table_two_name.setText("呦呦哟");
                    league_table_one_img.setImageResource(R.mipmap.head_icon_02);
                    league_table_one_name.setText("乐乐");
                    league_table_three_img.setImageResource(R.mipmap.head_icon_04);
                    league_table_three_name.setText("绿色");

                    disiming_img.setImageResource(R.mipmap.head_icon);
                    diwiming_name_tv.setText("雪碧");
                    disiming_score_tv.setText("100分");
                    diwuming_img.setImageResource(R.mipmap.head_icon_02);
                    diwuming_name_tv.setText("最美的风景");
                    diwuming_score_tv.setText("100分");
                    diliuming_img.setImageResource(R.mipmap.head_icon_03);
                    diliuming_name_tv.setText("喜喜");
                    diliuming_score_tv.setText("90分");
                    break;
                // Ids other than the four registered in onCreate are ignored.
                default:
                    break;
            }
        }
    };
    /**
     * The layout is set first because findViewById searches it. Listeners are attached before the
     * fields are assigned, but no click can be dispatched while onCreate is still running.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scores_ranking);
        findViewById(R.id.camera_back_toolBar).setOnClickListener(clickListener);
        findViewById(R.id.league_table_today).setOnClickListener(clickListener);
        findViewById(R.id.league_table_week).setOnClickListener(clickListener);
        findViewById(R.id.league_table_month).setOnClickListener(clickListener);
        // onCreate never changes these three views, so which indicator shows on entry comes from
        // the layout, not from the today branch.
        view_02 = findViewById(R.id.view_02);
        view_03 = findViewById(R.id.view_03);
        view_04 = findViewById(R.id.view_04);

        league_table_two_img = findViewById(R.id.league_table_two_img);
        league_table_one_img = findViewById(R.id.league_table_one_img);
        league_table_three_img = findViewById(R.id.league_table_three_img);

        league_table_two_name = findViewById(R.id.league_table_two_name);
        league_table_one_name = findViewById(R.id.league_table_one_name);
        league_table_three_name = findViewById(R.id.league_table_three_name);

        ranking_first = findViewById(R.id.ranking_first);
        ranking_two = findViewById(R.id.ranking_two);
        ranking_three = findViewById(R.id.ranking_three);

        disiming_img = findViewById(R.id.disiming_img);
        diwuming_img = findViewById(R.id.diwuming_img);
        diliuming_img = findViewById(R.id.diliuming_img);

        diwiming_name_tv = findViewById(R.id.diwiming_name_tv);
        disiming_score_tv = findViewById(R.id.disiming_score_tv);
        diwuming_name_tv = findViewById(R.id.diwuming_name_tv);
        diwuming_score_tv = findViewById(R.id.diwuming_score_tv);
        diliuming_name_tv = findViewById(R.id.diliuming_name_tv);
        diliuming_score_tv = findViewById(R.id.diliuming_score_tv);

        //默认显示今日的排行榜
        league_table_two_img.setImageResource(R.mipmap.head_icon_06);
        // Today's data is written here directly rather than through the listener, so it must be
        // kept in step by hand with the league_table_today branch.
        league_table_two_name.setText("爱你一万年");
        league_table_one_img.setImageResource(R.mipmap.head_icon);
        league_table_one_name.setText("小白兔");
        league_table_three_img.setImageResource(R.mipmap.head_icon_04);
        league_table_three_name.setText("绿色");

        disiming_img.setImageResource(R.mipmap.head_icon_02);
        diwiming_name_tv.setText("桥头排骨");
        disiming_score_tv.setText("100分");
        diwuming_img.setImageResource(R.mipmap.head_icon_02);
        diwuming_name_tv.setText("最美的风景");
        diwuming_score_tv.setText("90分");
        diliuming_img.setImageResource(R.mipmap.head_icon_03);
        diliuming_name_tv.setText("小苹果");
        diliuming_score_tv.setText("90分");
    }
}

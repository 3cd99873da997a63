/*
 * Shows the detail of one circle post chosen by the integer extra "position" and lets the user
 * toggle a like on it. In onCreate the activity binds its views, sets the like icon from the
 * stored "zanstr" list and fills the name, text, time, avatar and optional picture from a fixed
 * branch for positions 0 to 9. The click listener reads the same stored list, adds or removes this
 * position, writes the list back through RkApplication and swaps the icon. That list and the
 * "islogin" flag live under the "layifenleigongju" group, which is the only state shared with the
 * rest of the app.
 */
package com.mh.lbt3.venetian.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;

import java.util.ArrayList;
import java.util.List;

public class CircleDetailActivity extends AppCompatActivity {
    private ImageView camera_back_toolBar;
    /**
     * Like toggle icon; its image is set in onCreate and again by each click that changes the
     * stored list.
     */
    private ImageView dianzan_img;
    private ImageView head_img;
    private ImageView circle_img;
    private TextView name_tv;
    private TextView content_tv;
    private TextView time_tv;
    /**
     * Index of the displayed post, read once in onCreate and also used by dianzanListener as the
     * key stored in the like list.
     */
    private int position = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_detail);
        head_img = findViewById(R.id.head_img);
        circle_img = findViewById(R.id.circle_img);
        // The picture starts hidden and is shown again only for positions 0, 2 and 5, so other
        // posts show no image.
        circle_img.setVisibility(View.GONE);
        name_tv = findViewById(R.id.name_tv);
        content_tv = findViewById(R.id.content_tv);
        time_tv = findViewById(R.id.time_tv);
        camera_back_toolBar = findViewById(R.id.camera_back_toolBar);
        dianzan_img = findViewById(R.id.dianzan_img);
        // dianzanListener is a field initializer, so it already exists when onCreate runs and this
        // call never passes null.
        dianzan_img.setOnClickListener(dianzanListener);
        camera_back_toolBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent=getIntent();
        // A missing extra falls back to 0, so the activity then shows the first post.
        position=intent.getIntExtra("position",0);
        // "zanstr" holds a JSON array of liked positions as strings, for example ["0","3"]; an
        // empty or absent value means nothing is liked yet.
        String zanstr=RkApplication.getStringValue("layifenleigongju", "zanstr", "");
        if(!TextUtils.isEmpty(zanstr)){
            List<String> list=new Gson().fromJson(zanstr, new TypeToken<List<String>>(){}.getType());
            // Positions are compared as strings, so for position 3 the list must contain "3" for
            // the filled icon to show.
            if(list.contains(String.valueOf(position))){
                dianzan_img.setImageResource(R.mipmap.zan);
            }else{
                dianzan_img.setImageResource(R.mipmap.nozan);
            }
        }else{
            dianzan_img.setImageResource(R.mipmap.nozan);
        }
        // Only 0 to 9 are handled; any other position matches no branch, so the texts and avatar
        // keep their layout values and the picture stays hidden.
        if(position==0){
            name_tv.setText("小白");
            content_tv.setText("1.垃圾分类举手之劳，循环利用变废为宝。\n" +
                    "2.垃圾儿女要分家，安居乐业靠大家。\n" +
                    "3.人以群分，物以类聚。\n" +
                    "4.众人一条分类心，垃圾也能变成金！\n" +
                    "5.千家万户垃圾分类，文明城市更加洁美。");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon);
            circle_img.setVisibility(View.VISIBLE);
            circle_img.setImageResource(R.mipmap.pic_01);
        }else if(position==1){
            name_tv.setText("美美");
            content_tv.setText("1吨废纸可制造出850公斤好纸，节省木材4立方米，比等量生产减少污染74%；\n\n" +
                    "1吨废塑料可回炼300公斤无铅汽油和柴油；\n\n" +
                    "1吨废钢铁可炼好钢750公斤；\n\n" +
                    "1吨废玻璃能造出2万个500克容量的玻璃瓶");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_05);
        }else if(position==2){
            name_tv.setText("李佳");
            content_tv.setText("垃圾分类，是指按一定规定或标准将垃圾分类储存、分类投放和分类搬运，从而转变成公共资源的一系列活动的总称。分类的目的是提高垃圾的资源价值和经济价值，力争物尽其用。");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_03);
            circle_img.setImageResource(R.mipmap.pic_03);
            circle_img.setVisibility(View.VISIBLE);
        }else if(position==3){
            name_tv.setText("天边的云");
            content_tv.setText("垃圾到底应该怎么分类呢？？？谁能来告诉我呀？？？");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_06);
        }else if(position==4){
            name_tv.setText("小白");
            content_tv.setText("可回收物就是再生资源，指生活垃圾中未经污染、适宜回收循环利用的废物，主要包括废弃电器电子产品、废纸张、废塑料、废玻璃、废金属等五类，是现阶段生活垃圾分类的主要工作和影响垃圾减量的重要因素");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon);
        }else if(position==5){
            name_tv.setText("一曲相思");
            content_tv.setText("地球是我们人类唯一赖以生存的地方，是我们的家园。保护地球，珍爱环境是每个地球人的责任。古往今来，地球妈妈用甘甜的乳汁哺育了无数代子孙。原来的她被小辈们装饰得楚楚动人。可是，现在人类为了自身的利益，将她折磨得天昏地暗。人类只有一个地球；而地球正面临着严峻的环境危机。“救救地球”已成为世界各国人民最强烈的呼声。垃圾分类从我做起！！！加油！！！");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_04);
            circle_img.setImageResource(R.mipmap.pic_02);
            circle_img.setVisibility(View.VISIBLE);
        }else if(position==6){
            name_tv.setText("一曲相思");
            content_tv.setText("大家都怎么进行垃圾分类呢？？？？来探讨一下吧？？？");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_04);
        }else if(position==7){
            name_tv.setText("美美");
            content_tv.setText("有没有志同道合的朋友啊？？？？");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_05);
        }else if(position==8){
            name_tv.setText("小新");
            content_tv.setText("垃圾分类，人人有责\n为了我们生活的美好家园\n养成良好的生活习惯\n让我们人人动手，全民参与");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_02);
        }else if(position==9){
            name_tv.setText("小新");
            content_tv.setText("大家好！！！！我是新来的垃圾分类环保倡议者，以后大家多多交流，多多指教！！！！！");
            time_tv.setText("2019-12-13");
            head_img.setImageResource(R.mipmap.head_icon_02);
        }
    }
    /**
     * Toggles the like for the current position, but only when getIsLogin returns 0; the icon
     * change, the stored list and the toast are updated together in each branch.
     */
    View.OnClickListener dianzanListener=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(getIsLogin()==0){
                String zanstr=RkApplication.getStringValue("layifenleigongju", "zanstr", "");
                if(!TextUtils.isEmpty(zanstr)){
                    // The list is parsed again on every click rather than cached, so it reflects
                    // the latest stored value.
                    List<String> list=new Gson().fromJson(zanstr, new TypeToken<List<String>>(){}.getType());
                    if(list.contains(String.valueOf(position))){
                        dianzan_img.setImageResource(R.mipmap.nozan);
                        // remove(Object) drops the first matching string; because a position is
                        // added only when it is absent, there is one copy at most.
                        list.remove(String.valueOf(position));
                        // Writing the whole list back after removal keeps the icon shown in
                        // onCreate in sync with this click, e.g. ["0","3"] becomes ["0"] when
                        // position 3 is unliked.
                        RkApplication.putStringValue("layifenleigongju","zanstr", new Gson().toJson(list));
                        Toast.makeText(CircleDetailActivity.this, "取消点赞！", Toast.LENGTH_SHORT).show();
                    }else{
                        dianzan_img.setImageResource(R.mipmap.zan);
                        list.add(String.valueOf(position));
                        RkApplication.putStringValue("layifenleigongju","zanstr", new Gson().toJson(list));
                        Toast.makeText(CircleDetailActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    // With no stored list this is always the first like, so a new one-element list
                    // such as ["5"] is written.
                    dianzan_img.setImageResource(R.mipmap.zan);
                    List<String> list=new ArrayList<>();
                    list.add(String.valueOf(position));
                    RkApplication.putStringValue("layifenleigongju","zanstr", new Gson().toJson(list));
                    Toast.makeText(CircleDetailActivity.this, "点赞成功！", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(CircleDetailActivity.this,"您还未登录！",Toast.LENGTH_SHORT).show();
            }
        }
    };
    /**
     * Reads the stored "islogin" value with default 1, so a user with no stored value counts as
     * not logged in and cannot like.
     */
    private int getIsLogin(){
        return RkApplication.getIntValue("layifenleigongju","islogin",1);
    }
}

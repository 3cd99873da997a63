/*
 * Runs a ten-item garbage sorting quiz and shows its results. initData draws ten distinct entries
 * of the form name_type from a fixed list, then posts MSG_INIT_PAGER so the main-thread handler
 * builds the TestLaJiAdapter pager and dismisses the wait dialog. setCurrentView turns pages after
 * a 500 ms delay by sleeping on a one-thread executor and posting MSG_SET_CURRENT_ITEM back to the
 * handler. showResultsData takes answered entries of the form name_type_wrongType. It shows a tier
 * picked from score, appends username_score to a stored JSON list when getIsLogin() returns 0, and
 * lists each answer through ResultsDataAdapter.
 */
package com.mh.lbt3.venetian.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.RkApplication;
import com.mh.lbt3.venetian.adapter.TestLaJiAdapter;
import com.mh.lbt3.venetian.base.BaseActivity;
import com.mh.lbt3.venetian.view.MyViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TestLaJiActivity extends BaseActivity {
    // 切换到指定页
    private static final int MSG_SET_CURRENT_ITEM = 26214;
    // 数据准备完成，初始化ViewPager
    private static final int MSG_INIT_PAGER = 34952;

    /**
     * Holds the ten drawn entries; it is handed to TestLaJiAdapter when MSG_INIT_PAGER is handled,
     * so it must be filled before that message runs.
     */
    private List<String> lajiNameList=new ArrayList<>();// 垃圾名称+正确回收类型+错误回收类型:黄瓜_4_3
    private TestLaJiAdapter mAdapter;
    private MyViewPager st_viewpager;
    private ImageView st_shadow;
    /**
     * A single worker thread, so queued page turns run one after another in the order
     * setCurrentView submitted them.
     */
    private ExecutorService pageTurnExecutor = Executors.newFixedThreadPool(1);

    /**
     * Loading dialog shown at the start of initData and dismissed once the pager has been set up.
     */
    private Dialog wait;

    private LinearLayout results_ll;
    private ImageView results_img;
    private TextView results_score_tv;
    private TextView results_num_tv;
    private TextView results_chenghao;
    private TextView wozhidaole_tv;
    private ListView results_list;
    /**
     * Read by showResultsData to pick the tier and build the saved record; nothing in this class
     * changes it, so it stays 0 unless set from outside.
     */
    public int score=0;

    private ResultsDataAdapter resultsDataAdapter;


    @Override
    protected void initView() throws Exception {
        setContentView(R.layout.activity_test_la_ji);
        st_viewpager = findViewById(R.id.st_viewpager);
        st_shadow = findViewById(R.id.st_shadow);
        findViewById(R.id.camera_back_toolBar).setOnClickListener(clickListener);
        results_ll = findViewById(R.id.results_ll);
        results_img =findViewById(R.id.results_img);
        results_score_tv =findViewById(R.id.results_score_tv);
        results_num_tv=findViewById(R.id.results_num_tv);
        results_chenghao=findViewById(R.id.results_chenghao);
        wozhidaole_tv=findViewById(R.id.wozhidaole_tv);
        results_list=findViewById(R.id.results_list);
        wozhidaole_tv.setOnClickListener(clickListener);
        // The results panel stays hidden until showResultsData is called with a non-null list.
        results_ll.setVisibility(View.GONE);
    }

    /**
     * Shared by the toolbar back button and the results confirm button; both just close the quiz.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.camera_back_toolBar:
                case R.id.wozhidaole_tv:
                    finish();
                    break;
                default:
                    break;

            }
        }
    };

    public void showResultsData(List<String> mresultsData){

        // A null list leaves the results panel hidden and saves no record.
        if(mresultsData!=null){
            results_ll.setVisibility(View.VISIBLE);
            // Tiers are below 60, 60 to 89, and 90 or more; for example a score of 75 takes the
            // middle branch.
            if(score<60){
                results_img.setImageResource(R.mipmap.bujige_icon);
                results_chenghao.setText("获得 垃圾分类小迷糊 称号");
            }else if(score>=60&&score<90){
                results_img.setImageResource(R.mipmap.guli_icon);
                results_chenghao.setText("获得 垃圾分类小能手 称号");
            }else{
                results_img.setImageResource(R.mipmap.youxiu_icon);
                results_chenghao.setText("获得 垃圾分类小灵通 称号");

            }
            // 存入当前的数据
            if(getIsLogin()==0){
                // The record is saved only when the stored login flag is 0; getIsLogin defaults to
                // 1, so nothing is saved until that flag is written.
                String username = RkApplication.getStringValue("layifenleigongju", "username", "");
                // For username "user1" and score 80 the key is "user1_80"; with no stored username
                // it becomes "_80".
                String key=username+"_"+String.valueOf(score);
                String values = RkApplication.getStringValue("layifenleigongju", "recorder", "");

                // A stored value is parsed as a JSON string array, extended and written back, so
                // records pile up in the order quizzes finish, duplicates included; an empty value
                // starts a new one-element list.
                if(!TextUtils.isEmpty(values)){
                    Gson gson=new Gson();
                    List<String> strings = gson.fromJson(values, new TypeToken<List<String>>() {}.getType());
                    strings.add(key);
                    String jsonvalues = new Gson().toJson(strings);
                    RkApplication.putStringValue("layifenleigongju", "recorder", jsonvalues);
                }else {
                    List<String> strings=new ArrayList<>();
                    strings.add(key);
                    String jsonvalues = new Gson().toJson(strings);

                    RkApplication.putStringValue("layifenleigongju", "recorder", jsonvalues);
                }
            }




                results_score_tv.setText(String.valueOf(score)+"分");

            // A new adapter is built on each call, so the list always shows exactly the entries
            // passed in.
            resultsDataAdapter = new ResultsDataAdapter(this,mresultsData);
            results_list.setAdapter(resultsDataAdapter);

            resultsDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each entry must hold at least three parts separated by '_', or split[2] in getView throws
     * ArrayIndexOutOfBoundsException.
     */
    public class ResultsDataAdapter extends BaseAdapter{
        private Context mContext;
        private List<String> mresultsData;

        public ResultsDataAdapter(Context mContext, List<String> mresultsData) {
            this.mContext = mContext;
            this.mresultsData = mresultsData;
        }

        @Override
        public int getCount() {
            // A null list yields no rows, and getItem then returns an empty string instead of
            // throwing.
            return mresultsData == null?0:mresultsData.size();
        }

        @Override
        public String getItem(int position) {
            return mresultsData == null?"":mresultsData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // Rows are recycled through the ViewHolder stored as the view tag, so findViewById
            // runs only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView =View.inflate(mContext, R.layout.adapter_layout_results_data, null);

                holder.num_tv =convertView.findViewById(R.id.num_tv);
                holder.lani_name_tv =convertView.findViewById(R.id.lani_name_tv);
                holder.wrong_answer_tv =convertView.findViewById(R.id.wrong_answer_tv);
                holder.read_answer_tv =convertView.findViewById(R.id.read_answer_tv);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Rows are numbered from 1 for display while position stays 0-based.
            holder.num_tv.setText(String.valueOf(position + 1));//（垃圾名称+正确回收类型+错误回收类型:黄瓜_4_3）

            String s = mresultsData.get(position);
            // For "黄瓜_4_3" this gives name 黄瓜, correct code "4" and chosen code "3".
            String[] split = s.split("_");
            String name = split[0];
            String type = split[1];
            String wrongType = split[2];

            holder.lani_name_tv.setText(name);
            String answer="";
            // Codes 1 to 4 map to the four category labels; any other code leaves the text empty.
            if("1".equals(type)){
                answer="可回收垃圾";
            }else if("2".equals(type)){
                answer="有害垃圾";
            }else if("3".equals(type)){
                answer="易腐垃圾";
            }else if("4".equals(type)){
                answer="其他垃圾";
            }

            holder.read_answer_tv.setText(answer);
            String errorAnswer="";
            if("1".equals(wrongType)){
                errorAnswer="可回收垃圾";
            }else if("2".equals(wrongType)){
                errorAnswer="有害垃圾";
            }else if("3".equals(wrongType)){
                errorAnswer="易腐垃圾";
            }else if("4".equals(wrongType)){
                errorAnswer="其他垃圾";
            }

            holder.wrong_answer_tv.setText(errorAnswer);
            // setFlags replaces the paint's whole flag set with the strike-through flag alone.
            holder.wrong_answer_tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
            // Visibility is set in both branches because a recycled row may carry the other state.
            // Equal codes mean a right answer, so no struck-out choice is shown; for 黄瓜_4_3, 易腐垃圾
            // appears struck through beside 其他垃圾.
            if (type.equals(wrongType)){
                holder.wrong_answer_tv.setVisibility(View.GONE);


            }else{
                holder.wrong_answer_tv.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {

            private TextView num_tv,lani_name_tv,wrong_answer_tv,read_answer_tv;

        }
    }


    private int getIsLogin(){
        // Returns 1 when the flag was never stored.
        return RkApplication.getIntValue("layifenleigongju", "islogin", 1);
    }
    @Override
    protected void initData() throws Exception {
        // The dialog cannot be cancelled with back, so it stays up until MSG_INIT_PAGER dismisses
        // it.
        wait = showWaitDialog(this);
        wait.show();
        // The source list holds one item twice, so it is made distinct before the draw.
        List<String> allLajiData = new ArrayList<>(new LinkedHashSet<>(getLaJiNameData()));

        // Shuffling the 35 distinct entries and taking the first ten gives a random draw without
        // repeats; subList needs at least ten entries or it throws IndexOutOfBoundsException, and
        // addAll copies them out of that view.
        Collections.shuffle(allLajiData);
        List<String> strings = allLajiData.subList(0, 10);
        lajiNameList.addAll(strings);
        // Pager setup goes through the handler, so it runs on a later pass of the main looper
        // after initData returns.
        mhandler.sendEmptyMessage(MSG_INIT_PAGER);

    }
    /**
     * Created during activity construction on the main thread, so it uses the main looper and both
     * messages run where views may be touched.
     */
    @SuppressLint("HandlerLeak")
    private Handler mhandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int msgWhat=msg.what;
            if(msgWhat==MSG_SET_CURRENT_ITEM){
                // The target page index travels in the message Bundle under "index".
                st_viewpager.setCurrentItem(msg.getData().getInt("index"));
            }else if(msgWhat==MSG_INIT_PAGER){
                    mAdapter=new TestLaJiAdapter(lajiNameList,TestLaJiActivity.this);
                // Keeps up to three pages on each side of the current one alive, so nearby pages
                // are not rebuilt while swiping.
                st_viewpager.setOffscreenPageLimit(3);
                MyOnPageChangeListener pageChangeListener = new MyOnPageChangeListener();
                st_viewpager.setOnPageChangeListener(pageChangeListener);
                st_viewpager.setAdapter(mAdapter);
                st_viewpager.setCurrentItem(0);
               // The dialog is dismissed only after the adapter and current page are set.
               if(wait!=null)
                wait.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // shutdown lets page turns already queued finish but refuses new ones; a later
        // setCurrentView call throws RejectedExecutionException.
        pageTurnExecutor.shutdown();
        super.onDestroy();
    }

    public void setCurrentView(final int index){
        pageTurnExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Sleeping on the worker thread delays the turn by half a second without blocking
                // the UI; the page switch itself is posted back to mhandler on the main thread.
                SystemClock.sleep(500);
                Message message=new Message();
                message.what=MSG_SET_CURRENT_ITEM;
                Bundle data=new Bundle();
                data.putInt("index",index);
                message.setData(data);
                mhandler.sendMessage(message);

            }
        });
    }

    /**
     * Each entry is name_correctType with codes 1 to 4 as decoded in ResultsDataAdapter; these
     * entries carry no chosen-answer part.
     */
    private List<String> getLaJiNameData() {
        List<String> data=new ArrayList<>();
        data.add("果皮_3");
        data.add("塑料袋_4");
        data.add("湿纸巾_4");
        data.add("食品包装袋_4");
        data.add("纸尿裤_4");
        data.add("一次性杯子_4");
        data.add("油桶_1");
        data.add("广告单_1");
        data.add("旧铁锅_1");
        data.add("贝壳_4");
        data.add("花盆_4");
        data.add("消毒剂_2");
        data.add("剩菜_3");
        data.add("报纸_1");
        data.add("餐盒_4");
        data.add("茶渣_3");
        data.add("碎骨头_3");
        data.add("蛋壳_3");
        data.add("含汞温度计_2");
        data.add("废药品及其包装物_2");
        data.add("荧光灯管_2");
        data.add("废油漆_2");
        data.add("玻璃杯_1");
        data.add("易拉罐_1");
        data.add("旧衣服_1");
        data.add("旧数码产品_1");
        data.add("旧家电_1");
        data.add("卫生间用纸_4");
        data.add("书本_1");
        data.add("污染严重的纸_4");
        data.add("丢弃不用的菜叶_3");
        data.add("酒瓶_1");
        data.add("包_1");
        data.add("含汞温度计_2");
        data.add("烟蒂_4");
        data.add("剩饭_3");
        return data;

    }

    public static Dialog showWaitDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.wait_dialog_style);
        dialog.setContentView(R.layout.wait_dialog);
        ImageView imageView = dialog.findViewById(R.id.wait_img);
        imageView.setImageResource(R.drawable.loading_animation);
        // The cast requires loading_animation to be an animation-list drawable; start plays its
        // frames while the dialog is shown.
        AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
        drawable.start();
        // With cancelable off, the back key cannot dismiss it; only an explicit dismiss closes it.
        dialog.setCancelable(false);
        return dialog;
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The shadow's offset is pager width minus dragged pixels. On a 1080-pixel pager
            // dragged 270 pixels it sits at 810, sliding left as the drag grows.
            st_shadow.setTranslationX(st_viewpager.getWidth() - positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}

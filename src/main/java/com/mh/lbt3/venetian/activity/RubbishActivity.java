/*
 * Sorts a typed item name into one of four waste categories using fixed word lists, with a
 * fallback label when nothing matches. onCreate builds the lists, binds the button, input and
 * result view, and logs the joined names. Each tap reads the input and tests the categories in a
 * fixed order: recyclable, harmful, wet, then dry. It writes the first matching label into the
 * result view.
 */
package com.mh.lbt3.venetian.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;

import java.util.Arrays;
import java.util.List;

public class RubbishActivity extends AppCompatActivity {
    Button button;
    EditText editText;
    TextView textView;
    List<String> recyclablesList;
    List<String> harmfulWastesList;
    List<String> wetGarbagesList;
    List<String> dryGarbagesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rubbish);

        String[] recyclables = new String[]{"塑料瓶", "食品罐头", "玻璃瓶", "易拉罐", "报纸", "旧手提包", "旧书包", "旧鞋子", "牛奶盒",
                "旧塑料篮子", "旧玩偶", "旧铁锅", "玻璃壶", "垃圾桶", "塑料梳子", "旧帽子", "旧夹子", "废锁头", "篮球", "旧纸袋", "纸盒",
                "旧玩具", "木质梳子", "香水瓶", "煤气罐"};
        String[] harmfulWastes = new String[]{"油漆桶", "电池", "油漆", "过期的胶囊药物", "有汞温度计", "过期药片", "荧光灯", "蓄电池", "杀虫剂"};
        String[] wetGarbages = new String[]{"菜叶", "橙皮", "饼干", "葱", "番茄酱", "蛋壳", "西瓜皮", "马铃薯", "鱼骨", "甘蔗", "玉米",
                "骨头", "鸡骨头", "鸭骨头", "鹅骨头", "虾壳", "蛋糕", "面包", "草莓", "西红柿", "梨", "蟹壳", "香蕉皮", "辣椒", "巧克力",
                "茄子 ", "豌豆皮", "苹果", "盆栽树叶", "花生壳"};
        String[] dryGarbages = new String[]{"贝壳", "化妆刷", "海绵", "发胶", "卫生纸", "旧镜子", "核桃", "陶瓷碗", "一次性筷子", "西梅核",
                "坏的花盆", "脏污衣服", "烟蒂", "湿垃圾袋", "扫把", "牙刷", "过期化妆品", "牙膏皮", "水彩笔", "调色板", "打火机", "荧光棒", "医用手套",
                "医用纱布", "医用棉签",
                "创口贴", "注射器"
        };
        // Arrays.asList gives fixed-size lists backed by the arrays, and they are only read by
        // contains in the click handler.
        recyclablesList = Arrays.asList(recyclables);
        harmfulWastesList = Arrays.asList(harmfulWastes);
        wetGarbagesList = Arrays.asList(wetGarbages);
        dryGarbagesList = Arrays.asList(dryGarbages);

        button = findViewById(R.id.button_start);
        editText = findViewById(R.id.text);
        textView = findViewById(R.id.result_out);

        // Logs the same joined names that the click handler searches as substrings.
        Log.d("test", "onCreate: "
                + "塑料瓶食品罐头玻璃瓶易拉罐报纸旧手提包旧书包旧鞋子牛奶盒旧塑料篮子旧玩偶旧铁锅玻璃壶垃圾桶塑料梳子旧帽子旧夹子废锁头篮球旧纸袋纸盒旧玩具木质梳子香水瓶煤气罐"
                + "油漆桶电池油漆过期的胶囊药物有汞温度计过期药片荧光灯蓄电池杀虫剂"
                + "菜叶橙皮饼干葱番茄酱蛋壳西瓜皮马铃薯鱼骨甘蔗玉米骨头鸡骨头鸭骨头鹅骨头虾壳蛋糕面包草莓西红柿梨蟹壳香蕉皮辣椒巧克力茄子 豌豆皮苹果盆栽树叶花生壳"
                + "贝壳化妆刷海绵发胶卫生纸旧镜子核桃陶瓷碗一次性筷子西梅核坏的花盆脏污衣服烟蒂湿垃圾袋扫把牙刷过期化妆品牙膏皮水彩笔调色板打火机荧光棒医用手套医用纱布医用棉签创口贴注射器");


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is used as typed, with no trimming. Because String.contains("") is
                // true, an empty input matches the first test and is labelled recyclable. A match
                // can also span two names, e.g. "瓶易" joins the end of 玻璃瓶 and the start of 易拉罐.
                String text = editText.getText().toString();
                // An input matches a category if it is in the list or is any part of the list's joined names
                if (recyclablesList.contains(text)
                        || "塑料瓶食品罐头玻璃瓶易拉罐报纸旧手提包旧书包旧鞋子牛奶盒旧塑料篮子旧玩偶旧铁锅玻璃壶垃圾桶塑料梳子旧帽子旧夹子废锁头篮球旧纸袋纸盒旧玩具木质梳子香水瓶煤气罐".contains(text)) {
                    // The test order settles overlaps: "垃圾" occurs in 垃圾桶 here and in 湿垃圾袋 in the
                    // dry text, but it stops at this first branch.
                    textView.setText("可回收垃圾");
                } else if (harmfulWastesList.contains(text)
                        || "油漆桶电池油漆过期的胶囊药物有汞温度计过期药片荧光灯蓄电池杀虫剂".contains(text)) {
                    textView.setText("有害垃圾");
                } else if (wetGarbagesList.contains(text)
                        || "菜叶橙皮饼干葱番茄酱蛋壳西瓜皮马铃薯鱼骨甘蔗玉米骨头鸡骨头鸭骨头鹅骨头虾壳蛋糕面包草莓西红柿梨蟹壳香蕉皮辣椒巧克力茄子 豌豆皮苹果盆栽树叶花生壳".contains(text)) {
                    // The list holds "茄子 " with a trailing space, so an input of "茄子" misses the
                    // list but still matches through the joined string.
                    textView.setText("湿垃圾");
                } else if (dryGarbagesList.contains(text)
                        || "贝壳化妆刷海绵发胶卫生纸旧镜子核桃陶瓷碗一次性筷子西梅核坏的花盆脏污衣服烟蒂湿垃圾袋扫把牙刷过期化妆品牙膏皮水彩笔调色板打火机荧光棒医用手套医用纱布医用棉签创口贴注射器".contains(text)) {
                    textView.setText("干垃圾");
                } else {
                    // Reached only when the text is non-empty and is found in none of the four
                    // lists or joined strings.
                    textView.setText("其他垃圾");
                }
            }
        });

    }
}

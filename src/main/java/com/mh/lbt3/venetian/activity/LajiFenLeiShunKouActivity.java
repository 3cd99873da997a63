/*
 * Presents four garbage-sorting categories as tappable rows, and each tap builds and shows a
 * translucent, title-less dialog with that category's background, icon, name and one-line rule.
 * onCreate wires all five views to one shared listener, which dispatches on view id either to
 * showIsStudyDialog or to finish. A new dialog is built on every tap and is closed by its own OK
 * button.
 */
package com.mh.lbt3.venetian.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;

public class LajiFenLeiShunKouActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laji_fen_lei_shun_kou);
        findViewById(R.id.kehuishou_rl).setOnClickListener(clickListener);
        findViewById(R.id.yifu_rl).setOnClickListener(clickListener);
        findViewById(R.id.youhau_rl).setOnClickListener(clickListener);
        findViewById(R.id.qita_rl).setOnClickListener(clickListener);
        findViewById(R.id.detail_close).setOnClickListener(clickListener);

    }
    /**
     * Field initializers run at construction, so this listener already exists when onCreate
     * registers it on the five views.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Row ids do not map to type codes in row order: yifu_rl gives 3 (wet garbage) and
            // youhau_rl gives 2 (hazardous garbage).
            switch (v.getId()){
                case R.id.kehuishou_rl:
                    showIsStudyDialog(1);
                    break;
                case R.id.yifu_rl:
                    showIsStudyDialog(3);
                    break;
                case R.id.youhau_rl:
                    showIsStudyDialog(2);
                    break;
                case R.id.qita_rl:
                    showIsStudyDialog(4);
                    break;
                case R.id.detail_close:
                    finish();
                    break;

            }
        }
    };
    /**
     * Only codes 1 to 4 are styled; any other value still shows the dialog, filled only with
     * whatever the layout itself defines.
     */
    public void showIsStudyDialog(int type) {
        final Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
        // With a null parent, the root's XML layout params are not applied during inflation, so
        // the dialog's window decides the sizing.
        View dialog_view = getLayoutInflater().inflate(R.layout.dialog_koujie_layout, null);
        dialog.setContentView(dialog_view);
        LinearLayout dialog_bg_ll = dialog_view.findViewById(R.id.dialog_bg_ll);
        ImageView laji_img = dialog_view.findViewById(R.id.laji_img);
        TextView laji_name = dialog_view.findViewById(R.id.laji_name);
        TextView content = dialog_view.findViewById(R.id.content);

        if (type == 1) {
            dialog_bg_ll.setBackgroundResource(R.drawable.half_top_cprner_tarchk_tarchk_10dp);
            laji_img.setImageResource(R.mipmap.icon_kehuishou);
            laji_name.setText("可回收垃圾");
            content.setText("·可以卖了换猪的是可回收垃圾");
        } else if (type == 2) {
            dialog_bg_ll.setBackgroundResource(R.drawable.half_top_cprner_tarchy_tarchy_10dp);
            laji_img.setImageResource(R.mipmap.icon_youhai);
            laji_name.setText("有害垃圾");
            content.setText("·猪吃了会死的是有害垃圾");
        } else if (type == 3) {
            dialog_bg_ll.setBackgroundResource(R.drawable.half_top_cprner_tarchs_tarchs_10dp);
            laji_img.setImageResource(R.mipmap.icon_yifu);
            laji_name.setText("湿垃圾");
            content.setText("·猪能吃的是湿垃圾");
        } else if (type == 4) {
            dialog_bg_ll.setBackgroundResource(R.drawable.half_top_cprner_tarchg_tarchg_10dp);
            laji_img.setImageResource(R.mipmap.icon_qita);
            laji_name.setText("其他垃圾");
            content.setText("·猪都不吃的是其他垃圾（注：其他垃圾又称为干垃圾）");
        }

        dialog.show();

        // The lookup works after show() because dialog_view was already inflated above.
        View ok_button = dialog_view.findViewById(R.id.ok_button);
        ok_button.setOnClickListener(new View.OnClickListener() {//取消按钮被点击了的处理
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog; no cancel listener is set, so nothing else runs.
                dialog.cancel();
            }
        });
    }
}

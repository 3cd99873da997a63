/*
 * Publish screen with one list, pics, shared with PublishReviewsPicAdapter, whose last entry is
 * always the "" add cell. Tapping the add cell starts TakeCameraActivity for result code 16, and a
 * returned "path" is inserted before that cell. Tapping any other cell removes that picture. A
 * "path" extra given at launch is added the same way in initData. The publish button needs
 * non-empty trimmed text, then sends a GET on a background thread; on a 2xx reply it shows a toast
 * and finishes, otherwise it shows an error toast.
 */
package com.mh.lbt3.venetian.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.adapter.PublishReviewsPicAdapter;
import com.mh.lbt3.venetian.base.BaseActivity;
import com.mh.lbt3.venetian.internet.GetOkHttpClient;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/** 发布圈子：图片列表是已选图片加最后一个“添加”格（空串，显示 placeholder）；点添加格拍照，点图片删除。 */
public class PublishCircleActivity extends BaseActivity {
    public static final int REQUEST_TAKE_PHOTO = 16;
    private EditText publish_content_et;
    /**
     * Rule: pictures first, "" last; the adapter holds this same list, so each change must be
     * followed by notifyDataSetChanged.
     */
    private final List<String> pics = new ArrayList<>();
    private PublishReviewsPicAdapter adapter;

    @Override
    protected void initView() throws Exception {
        setContentWithBack(R.layout.activity_publish_circle);
        publish_content_et = findViewById(R.id.publish_content_et);
        GridView grid = findViewById(R.id.publish_pic_grid);
        // Added before the adapter is built, so the grid always shows at least the add cell.
        pics.add("");
        adapter = new PublishReviewsPicAdapter(this, pics);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: [a, b, ""] has size 3, so position 2 opens the camera and position 0
                // removes a.
                if (position == pics.size() - 1) {
                    Intent intent = new Intent(PublishCircleActivity.this, TakeCameraActivity.class);
                    intent.putExtra("pos", 16);
                    intent.putExtra("incircle", 0);
                    startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                } else {
                    pics.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.publish_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(publish_content_et.getText().toString().trim())) {
                    showToast("请输入圈子内容！");
                    return;
                }
                // Each tap starts its own thread, so repeated taps send repeated requests.
                new Thread(publish).start();
            }
        });
    }

    @Override
    protected void initData() throws Exception {
        // BaseActivity runs initData after initView, so the adapter exists here; a null or empty
        // extra is ignored.
        addPic(getIntent().getStringExtra("path"));
    }

    private void addPic(String path) {
        if (TextUtils.isEmpty(path)) return;
        // Inserts before the add cell: [""] with path p becomes [p, ""].
        pics.add(pics.size() - 1, path);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or missing data intent adds nothing.
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK && data != null) {
            addPic(data.getStringExtra("path"));
        }
    }

    private final Runnable publish = new Runnable() {
        @Override
        public void run() {
            boolean ok = false;
            try {
                Request request = new Request.Builder().url("https://backend.example/back/api.php?app_id=YOUR_APP_ID").get().build();
                Response response = GetOkHttpClient.getHttpClient().newCall(request).execute();
                // Only a 2xx status counts as success; an exception leaves ok false.
                ok = response.isSuccessful();
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            final boolean success = ok;
            // Toast and finish must run on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (success) {
                        showToast("发布成功！");
                        finish();
                    } else {
                        showToast("发布失败，请检查网络！");
                    }
                }
            });
        }
    };
}

/*
 * The hosting TestLaJiActivity supplies the items and is called back three ways: its public score
 * field is raised, setCurrentView moves the pager, and showResultsData receives the collected
 * answers. Each page keeps its own answered state in a StringBuffer captured by that page's click
 * listeners, so the state belongs to that page's build and not to a list entry. Answers collect in
 * resultsData in tap order. The notifyDataSetChanged and getItemPosition overrides work as a pair,
 * so that every live page is rebuilt after a data change.
 */
package com.mh.lbt3.venetian.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mh.lbt3.venetian.R;
import com.mh.lbt3.venetian.activity.TestLaJiActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Pager for a ten-step sorting quiz. Each listData item is "name_answer" with answer 1 to 4.
 * The first tap on a category tile adds 10 to context.score on a match, marks that tile right or
 * wrong and hides the other marks. It also records the choice and moves to the next page unless this
 * is the last one.
 */
public class TestLaJiAdapter extends PagerAdapter {

    /**
     * Replaced by the constructor argument; a null list makes getCount return 0.
     */
    private List<String> listData = new ArrayList<>();
    /**
     * instantiateItem takes a view from its head when it is not empty, and destroyItem removes a
     * destroyed page from it.
     */
    private LinkedList<View> mCaches = new LinkedList<>();
    private TestLaJiActivity context;
    /**
     * One entry per answered page, in tap order, each the item text plus "_" and the chosen tile;
     * for example, an item "x_2" answered on the third tile adds "x_2_3".
     */
    public List<String> resultsData = new ArrayList<>();

    public TestLaJiAdapter(List<String> listData,TestLaJiActivity context){
        this.listData = listData;
        this.context = context;
    }

    @Override
    public int getCount() {
        return listData == null ? 0 : listData.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page from the ViewPager container, then drops it from the pool.
        container.removeView((View) object);
        mCaches.remove(object);
    }
    /**
     * Count of upcoming getItemPosition calls that still answer POSITION_NONE.
     */
    private int mChildCount = 0;


    @Override
    public void notifyDataSetChanged() {
        // Set before calling super, which asks getItemPosition about each live page.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }

    // forces all pages to be recreated after notifyDataSetChanged
    @Override
    public int getItemPosition(Object object) {
        // With 10 items, the next 10 calls return POSITION_NONE and count down to 0, and later
        // calls get the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        View currentView = null;
        ViewHolder currentHolder = null;
        // Empty pool: inflate a page, look up its views once and store the holder as the view's
        // tag.
        if (mCaches.size() == 0) {
            currentHolder = new ViewHolder();
            currentView = LayoutInflater.from(context).inflate(R.layout.adapter_test_laiji_layout, null);
            currentHolder.number_tv = currentView.findViewById(R.id.number_tv);
            currentHolder.laji_name_tv = currentView.findViewById(R.id.laji_name_tv);
            currentHolder.kehuishou_rl = currentView.findViewById(R.id.kehuishou_rl);
            currentHolder.youhai_rl = currentView.findViewById(R.id.youhai_rl);
            currentHolder.yifi_rl = currentView.findViewById(R.id.yifi_rl);
            currentHolder.qita_rl = currentView.findViewById(R.id.qita_rl);

            currentHolder.kehuishou_juage_img = currentView.findViewById(R.id.kehuishou_juage_img);
            currentHolder.youhai_juage_img = currentView.findViewById(R.id.youhai_juage_img);
            currentHolder.yifu_juage_img = currentView.findViewById(R.id.yifu_juage_img);
            currentHolder.qita_juage_img = currentView.findViewById(R.id.qita_juage_img);

            currentHolder.tijiao_tv = currentView.findViewById(R.id.tijiao_tv);
            currentView.setTag(currentHolder);

        } else {
            currentHolder = (ViewHolder) currentView.getTag();
            currentView = mCaches.removeFirst();
        }
        final ViewHolder finalViewHolder = currentHolder;
        // Index 9 is the tenth page, and only that page shows the submit text.
        if (position == 9){
            finalViewHolder.tijiao_tv.setVisibility(View.VISIBLE);
        }else {
            finalViewHolder.tijiao_tv.setVisibility(View.GONE);
        }
        // For example, position 0 shows "1/10"; the 10 is fixed whatever the size of listData.
        finalViewHolder.number_tv.setText(String.valueOf(position+1)+"/10");
        // item format: name_answer
        final String datastr = listData.get(position);
        // ss[0] is the shown name and ss[1] the answer compared with "1" to "4"; an item without
        // "_" throws on ss[1].
        String [] ss = datastr.split("_");
         final String answer = ss[1];
         // Belongs to this page. Its first tap appends to it, then adds its full text to resultsData.
         final StringBuffer resultData = new StringBuffer();
        currentHolder.laji_name_tv.setText(ss[0]);
        // All four tiles follow the same steps with their own number: score, mark this tile and
        // hide the others, record the choice, then advance.
        currentHolder.kehuishou_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the page's first tap counts; a later one changes neither score nor results.
                if (resultData.length() > 0) return;
                // A match adds 10, so ten correct first taps raise context.score by 100 in total.
                if ("1".equals(answer)){
                    context.score += 10;
                    finalViewHolder.kehuishou_juage_img.setImageResource(R.mipmap.zhishi_yes);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.youhai_juage_img.setVisibility(View.GONE);
                    finalViewHolder.yifu_juage_img.setVisibility(View.GONE);
                    finalViewHolder.qita_juage_img.setVisibility(View.GONE);

                }else {
                    finalViewHolder.kehuishou_juage_img.setImageResource(R.mipmap.zhishi_wrong);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.youhai_juage_img.setVisibility(View.GONE);
                    finalViewHolder.yifu_juage_img.setVisibility(View.GONE);
                    finalViewHolder.qita_juage_img.setVisibility(View.GONE);
                }
                // Appending makes resultData non-empty, which blocks every later tap on this page.
                resultData.append(datastr).append("_").append("1");
                resultsData.add(resultData.toString());
                // On the last page nothing advances: the tap only records, and the results are
                // sent from tijiao_tv.
                if(position != listData.size() - 1){
                    context.setCurrentView(position + 1);
                }

            }
        });

        currentHolder.youhai_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultData.length() > 0) return;
                // Tile 2 is correct only when the answer is "2"; its mark goes on
                // youhai_juage_img.
                if ("2".equals(answer)){
                    context.score += 10;
                    finalViewHolder.youhai_juage_img.setImageResource(R.mipmap.zhishi_yes);
                    finalViewHolder.youhai_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.GONE);
                    finalViewHolder.yifu_juage_img.setVisibility(View.GONE);
                    finalViewHolder.qita_juage_img.setVisibility(View.GONE);

                }else {
                    finalViewHolder.youhai_juage_img.setImageResource(R.mipmap.zhishi_wrong);
                    finalViewHolder.youhai_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.GONE);
                    finalViewHolder.yifu_juage_img.setVisibility(View.GONE);
                    finalViewHolder.qita_juage_img.setVisibility(View.GONE);

                }

                // For example, item "x_4" answered here is recorded as "x_4_2".
                resultData.append(datastr).append("_").append("2");
                resultsData.add(resultData.toString());
                if(position != listData.size() - 1){
                    context.setCurrentView(position + 1);
                }
            }
        });

        currentHolder.yifi_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultData.length() > 0) return;
                // Tile 3 is correct only when the answer is "3"; its mark goes on yifu_juage_img.
                if ("3".equals(answer)){
                    context.score += 10;
                    finalViewHolder.yifu_juage_img.setImageResource(R.mipmap.zhishi_yes);
                    finalViewHolder.yifu_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.youhai_juage_img.setVisibility(View.GONE);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.GONE);
                    finalViewHolder.qita_juage_img.setVisibility(View.GONE);


                }else {
                    finalViewHolder.yifu_juage_img.setImageResource(R.mipmap.zhishi_wrong);
                    finalViewHolder.yifu_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.youhai_juage_img.setVisibility(View.GONE);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.GONE);
                    finalViewHolder.qita_juage_img.setVisibility(View.GONE);
                }


                // Records choice 3 after the item's own text.
                resultData.append(datastr).append("_").append("3");
                resultsData.add(resultData.toString());
                if(position != listData.size() - 1){
                    context.setCurrentView(position + 1);
                }
            }
        });

        currentHolder.qita_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultData.length() > 0) return;
                // Tile 4 is correct only when the answer is "4"; its mark goes on qita_juage_img.
                if ("4".equals(answer)){
                    context.score += 10;
                    finalViewHolder.qita_juage_img.setImageResource(R.mipmap.zhishi_yes);
                    finalViewHolder.qita_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.yifu_juage_img.setVisibility(View.GONE);
                    finalViewHolder.youhai_juage_img.setVisibility(View.GONE);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.GONE);

                }else {
                    finalViewHolder.qita_juage_img.setImageResource(R.mipmap.zhishi_wrong);
                    finalViewHolder.qita_juage_img.setVisibility(View.VISIBLE);
                    finalViewHolder.yifu_juage_img.setVisibility(View.GONE);
                    finalViewHolder.youhai_juage_img.setVisibility(View.GONE);
                    finalViewHolder.kehuishou_juage_img.setVisibility(View.GONE);
                }


                // Records choice 4 after the item's own text.
                resultData.append(datastr).append("_").append("4");
                resultsData.add(resultData.toString());
                if(position != listData.size() - 1){
                    context.setCurrentView(position + 1);
                }
            }
        });

        currentHolder.tijiao_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Passes the shared field itself, so the list holds every answer recorded up
                    // to this tap, including answers from pages built later.
                    context.showResultsData(resultsData);
            }
        });

        // The page view is also the key object returned to the pager, which is why
        // isViewFromObject compares by identity.
        container.addView(currentView);
        return currentView;
    }

    /**
     * Lets the click handlers reach a page's views without lookups; each handler pairs one tile
     * with one mark image.
     */
    class ViewHolder{
        TextView number_tv;
        TextView laji_name_tv;
        RelativeLayout kehuishou_rl;
        RelativeLayout youhai_rl;
        RelativeLayout yifi_rl;
        RelativeLayout qita_rl;
        ImageView kehuishou_juage_img;
        ImageView youhai_juage_img;
        ImageView yifu_juage_img;
        ImageView qita_juage_img;
        TextView tijiao_tv;


    }

}

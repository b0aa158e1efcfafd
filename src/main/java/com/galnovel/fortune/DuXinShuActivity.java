/*
 * Runs a mind-reading trick on a 100-cell grid. fillCells draws a random symbol for every cell but
 * forces every ninth index to share one symbol, and ZiFuAdapter shows each cell's index next to
 * its symbol. setUpViews wires the views, the optional fade animation and the click listeners, and
 * deals the cells before the adapter is attached. The finished flag ties the result view to the
 * back key: while it is true, back re-deals the cells and returns to the grid instead of leaving
 * the screen.
 */
package com.galnovel.fortune;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.ad.AdUtils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.Random;

/**
 * 读心术
 * <p>
 * <p>
 * 100个格子，每格随机摆放一个字符，下标为9的倍数（0除外）的格子都摆放同一个目标字符
 */
public class DuXinShuActivity extends FatherActivity {
    // ※卍Ψ§∮ξ№∑じ♀♂￡◐◎〓∴★ω⊥
    String[] symbols = new String[]{
            "\u203b",  // ※
            "\u5350",  // 卍
            "\u03A8",  // Ψ
            "\u00A7",  // §
            "\u222E",  // ∮
            "\u03BE",  // ξ
            "\u2116",  // №
            "\u2211",  // ∑
            "\u3058",  // じ
            "\u2640",  // ♀
            "\u2642",  // ♂
            "\uFFE1",  // ￡
            "\u25D0",  // ◐
            "\u25CE",  // ◎
            "\u3013",  // 〓
            "\u2234",  // ∴
            "\u2605",  // ★
            "\u03C9",   // ω
            "\u22A5"    // ⊥
    };


    /**
     * Shared with the back-key handler, which calls notifyDataSetChanged after the cells are
     * re-dealt.
     */
    ZiFuAdapter adapter = null;

    TextView resultView = null;
    TextView beginAgainView = null;

    Animation fadeAnimation = null;

    /**
     * When true, the back key restarts the trick instead of passing the event on, and onKeyDown
     * sets it back to false.
     */
    boolean finished = false;

    private LayoutInflater inflater;

    GridView gridView;
    private TextView introView = null;

    /**
     * Fixed at 100 entries; getCount returns this length, so the grid always shows cells 0 to 99.
     */
    private String[] cells = new String[100];
    /**
     * An index into symbols, not into cells: it picks which symbol the target cells share.
     */
    int targetIndex = 0;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fortune_duxinshu);
        setUpViews();
    }


    private void setUpViews() {

        AdUtils.initZyyAdView(this.getClass().getName(), this);
        inflater = LayoutInflater.from(this);
        // If the animation resource is absent at run time, loading throws NoSuchFieldError;
        // fadeAnimation is then left null and no listener is attached.
        try {
            fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.duxin_fade);
        } catch (NoSuchFieldError noSuchFieldError) {
            noSuchFieldError.printStackTrace();
            fadeAnimation = null;
        }
        if (fadeAnimation != null) {
            fadeAnimation.setAnimationListener(new FadeAnimationListener(this));
        }
        inflater = (LayoutInflater) getSystemService("layout_inflater");
        // Cells are dealt before the adapter is created, so the first layout pass already has a
        // symbol for every position.
        this.fillCells();
        gridView = (GridView) this.findViewById(R.id.zifu_grid);

        introView = (TextView) findViewById(R.id.jieshao);
        resultView = (TextView) findViewById(R.id.jieguo);
        beginAgainView = (TextView) findViewById(R.id.begin_again);
        adapter = new ZiFuAdapter();
        gridView.setAdapter(adapter);
        beginAgainView.setOnClickListener(new RestartClickListener(this));
        introView.setOnClickListener(new DuXinShuIntroClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        PublicUtils.onPauseAction(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicUtils.onResumeAction(this);
    }


    public class ZiFuAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return DuXinShuActivity.this.cells.length;
        }

        @Override
        public final Object getItem(int position) {
            return DuXinShuActivity.this.cells[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows carry their holder in the tag, so only new rows are inflated and
            // looked up.
            ZiFuViewHolder vh = null;
            if (convertView == null) {
                vh = new ZiFuViewHolder();
                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fortune_duxin_listitem, null);
                vh.symbolView = (TextView) ll.findViewById(R.id.zifu);
                vh.numberView = (TextView) ll.findViewById(R.id.zifu_shu);
                ll.setTag(vh);
                convertView = ll;
            } else {
                vh = (ZiFuViewHolder) convertView.getTag();
            }

            // The label shows the raw position, 0 to 99, which is the number the user reads next
            // to each symbol.
            vh.numberView.setText(position + "");
            vh.symbolView.setText(cells[position]);
            return convertView;
        }
    }

    static class ZiFuViewHolder {
        TextView numberView;
        TextView symbolView;
    }

    final void fillCells() {
        Random r = new Random();
        // Drawn once per deal, so all target cells match within a deal, but the shared symbol can
        // change between deals.
        targetIndex = r.nextInt(symbols.length);
        for (int i = 0; i < cells.length; ++i) {
            // Index 0 is excluded even though 0 % 9 is 0, which leaves 11 target cells from 9 to
            // 99 (9, 18, ..., 99). Other cells draw independently and may also land on the target
            // symbol.
            if (i % 9 == 0 && i != 0) {
                cells[i] = symbols[targetIndex];
            } else {
                cells[i] = symbols[r.nextInt(symbols.length)];
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only a finished round is reset here: the cells are re-dealt, the grid is shown, the
            // result is hidden and the event is consumed.
            if (finished) {
                flag = true;
                beginAgainView.setText(R.string.duxinkaishi);
                finished = false;
                this.fillCells();
                adapter.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                resultView.setVisibility(View.GONE);

            }
        }
        // Any key not handled above falls through to the default key handling.
        return flag ? true : super.onKeyDown(keyCode, event);
    }

}

/*
 * Runs a timed number-order game on a 5×5 grid. The list numbers holds the strings 1 to 25,
 * shuffled at each start, and the player must tap them in ascending order. CellClickListener
 * checks each tap against nextNumber, highlights the last correct cell, plays a click sound when
 * enabled and, after 25, calls showResult. showResult stops the tick task, records the best time
 * and opens a result dialog. startGame must run before taps count, since it sets playing and
 * schedules a fresh tick task on the shared timer; the best time and the sound flag live in
 * DataUtils and are persisted through the default shared preferences.
 */
package com.galnovel.fortune;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovel.fortune.util.DataUtils;
import com.galnovel.fortune.util.Utils;
import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.PublicUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 方格
 * 25个格子放入1到25并打乱顺序，按从小到大的顺序依次点击，计时并记录最好成绩
 *
 *
 * 每次进来都是空白的,开始之后才显示数字
 */
public class FangGeActivity extends FatherActivity {
    private static final int noIndex = -1;
    private LayoutInflater inflater;

    private static final int noScore = -1;

    private FangGeAdapter adapter = null;
    boolean playing = false;

    /**
     * Filled once in initViews with 25 entries and afterwards only shuffled, so its size stays 25.
     */
    private ArrayList<String> numbers = new ArrayList<String>();

    /**
     * Position of the last correctly tapped cell, or -1 for none; the adapter highlights only this
     * cell.
     */
    private int selectedIndex = -1;
    /**
     * Next value the player must tap, counting up from 1; reaching 26 means the round is complete.
     */
    private int nextNumber = 1;

    class CellClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The position is read from the tag that getView sets on each bind, so it stays
            // correct for recycled views.
            int position = (Integer) v.getTag(R.id.tag_one);
            String num = numbers.get(position);
            if (playing) {
                // Numbers are compared as strings, so a tap on "7" matches only when nextNumber is
                // 7. Example: after 1, 2 and 3 are tapped in order, nextNumber is 4.
                if (num != null && num.equals(String.valueOf(nextNumber))) {
                    selectedIndex = position;
                    nextNumber++;
                    adapter.notifyDataSetChanged();
                    if (DataUtils.fanggeSound) {
                        float max = audioManager
                                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float current = audioManager
                                .getStreamVolume(AudioManager.STREAM_MUSIC);
                        // Playback volume follows the music stream: a current volume of 6 out of a
                        // maximum of 15 gives 0.4 on both channels.
                        float soundVolume = current / max;
                        soundPool.play(selectSoundId, soundVolume, soundVolume, 1, 0, 1f);
                    }

                    if (nextNumber > 25) {
                        showResult();
                    }
                } else {
                    // A wrong cell only triggers this call with 50; nextNumber and the timer are
                    // left unchanged.
                    Utils.cuoWuZhengDong(FangGeActivity.this, 50);
                }
            }
        }

    }

    private void shuffleNumbers() {
        Collections.shuffle(numbers);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fortune_fangge);

        initViews();
    }

    private void initViews() {

        // Loaded first because the best-score label built below reads DataUtils.zuihao.
        loadBestScore();

        // A daemon timer, so its thread does not keep the process alive; the same timer is reused
        // for each round's tick task.
        timer = new Timer(true);
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        selectSoundId = soundPool.load(this, R.raw.select, 1);
        cellClickListener = new CellClickListener();

        inflater = LayoutInflater.from(this);

        gridView = (GridView) findViewById(R.id.shuzigrid);

        adapter = new FangGeAdapter();
        gridView.setAdapter(adapter);
        // The count of 25 is tied to the check in CellClickListener that ends the round once
        // nextNumber passes 25.
        int cellCount = 5 * 5;
        for (int i = 0; i < cellCount; ++i) {
            numbers.add(String.valueOf(i + 1));
        }
        controlView = (TextView) findViewById(R.id.control_view);
        bestScoreView = (TextView) findViewById(R.id.zuihao);
        // With no saved record zuihao is 0, so the label reads 0 followed by s.
        bestScoreView.setText(new StringBuilder(this.getResources().getString(R.string.zuihaochengji))
                .append(DataUtils.zuihao)
                .append("s")
                .toString());
        replayView = (TextView) findViewById(R.id.begin_chongxin);
        timeView = (TextView) findViewById(R.id.shijian);

        introView = (TextView) findViewById(R.id.jieshao);
        schulteHintView = (TextView) findViewById(R.id.shuerte);

        soundIcon = (ImageView) findViewById(R.id.fangge_sound_imageview);
        // Sound defaults to on when no preference has been stored.
        loadSoundSetting();
        if (DataUtils.fanggeSound) {
            soundIcon.setImageResource(R.drawable.fangge_sound_on);
        } else {
            soundIcon.setImageResource(R.drawable.fangge_sound_off);
        }

        schulteHintView.setOnClickListener(new FangGeExpandClickListener(this));
        replayView.setOnClickListener(new FangGeToggleClickListener(this));
        introView.setOnClickListener(new FangGeIntroClickListener(this));
        controlView.setOnClickListener(new FangGeStopClickListener(this));
        soundIcon.setOnClickListener(new FangGeSoundClickListener(this));
    }


    // --------------------处理时间
    long elapsedTime = 0L;
    long periodMillis = 1000;
    Handler handler = new FangGeTimerHandler(this);
    private Timer timer;
    private TimerTask tickTask;
    private int selectSoundId;

    final void toggleGame() {
        // While a round runs, this restarts it in place: the numbers are reshuffled and the
        // counters reset, but the scheduled tick task keeps running.
        if (playing) {
            shuffleNumbers();
            nextNumber = 1;
            elapsedTime = 0L;
            selectedIndex = -1;
            adapter.notifyDataSetChanged();
        } else {
            startGame();
        }
    }

    final void startGame() {
        // A new task is created each time because a TimerTask cannot be scheduled again once it
        // has been scheduled or cancelled.
        tickTask = new FangGeTickTask(this);
        timer.schedule(tickTask, 0, periodMillis);
        controlView.setVisibility(View.GONE);
        nextNumber = 1;
        elapsedTime = 0L;
        // Taps are ignored until this is true, and the adapter shows numbers only while it holds.
        playing = true;
        shuffleNumbers();
        adapter.notifyDataSetChanged();
    }


    private GridView gridView = null;

    private TextView controlView = null;
    private AudioManager audioManager = null;
    private SoundPool soundPool = null;


    @Override
    protected void onPause() {
        super.onPause();
        PublicUtils.onPauseAction(this);
        // The sound toggle is written on every pause, so a change survives the process ending.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(DataUtils.FANGGE_SOUND_KEY, DataUtils.fanggeSound).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicUtils.onResumeAction(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer drops any pending tick task, and releasing the pool frees the
        // loaded sound, before the activity is torn down.
        timer.cancel();
        soundPool.release();
        super.onDestroy();
    }


    private void showResult() {
        // Stopped before saving, so elapsedTime cannot advance between the final tap and the
        // recorded score.
        tickTask.cancel();
        saveBestScore(elapsedTime);
        final Dialog dialog = new Dialog(this, R.style.public_dialog_style);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fortune_fangge_jieguo);
        dialog.setCanceledOnTouchOutside(true);
        TextView bestScoreView = (TextView) dialog.findViewById(R.id.zuihaochengji);
        TextView nowScoreView = (TextView) dialog.findViewById(R.id.nidechengji);

        bestScoreView.setText(new StringBuilder().append(DataUtils.zuihao).append("s").toString());
        nowScoreView.setText(new StringBuilder().append(elapsedTime).append("s").toString());

        (dialog.findViewById(R.id.zaishiyici)).setOnClickListener(new FangGeResetDismissListener(this, dialog));
        (dialog.findViewById(R.id.quxiao)).setOnClickListener(new FangGeResetListener(this, dialog));
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The dialog takes seven eighths of each screen dimension; for example, a width of 1080
        // gives 945.
        lp.height = PublicUtils.screenHeight * 7 / 8;
        lp.width = PublicUtils.screenWidth * 7 / 8;
        w.setAttributes(lp);
        dialog.show();
        // Clearing playing makes the adapter refresh below blank every cell, and controlView is
        // shown again so a new round can start.
        playing = false;
        selectedIndex = -1;
        nextNumber = 1;
        controlView.setVisibility(View.VISIBLE);
        this.bestScoreView.setText(new StringBuilder(FangGeActivity.this.getResources()
                .getString(R.string.zuihaochengji)).append(DataUtils.zuihao
        ).append("s").toString());
        adapter.notifyDataSetChanged();
    }

    //-----------------------最好成绩数据
    private void saveBestScore(long score) {
        // A score replaces the record when it is lower, or when the record is 0, which stands for
        // no record yet. Example: with a record of 30, a score of 25 is saved, while a score of 40
        // keeps 30.
        if ((DataUtils.zuihao > score) || DataUtils.zuihao == 0) {
            DataUtils.zuihao = score;
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("zci", score).commit();
        }
    }


    private void loadBestScore() {
        // Reads the same "zci" key that saveBestScore writes, with 0 meaning no record.
        DataUtils.zuihao = PreferenceManager.getDefaultSharedPreferences(this).getLong("zci", 0);
    }

    TextView timeView = null;
    private TextView introView = null;
    private TextView bestScoreView = null;
    private TextView schulteHintView = null;
    private TextView replayView = null;

    ImageView soundIcon = null;

    private void loadSoundSetting() {
        DataUtils.fanggeSound = PreferenceManager.getDefaultSharedPreferences(this).getBoolean(DataUtils.FANGGE_SOUND_KEY, true);
    }

    public class FangGeAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            return numbers.size();
        }

        @Override
        public final Object getItem(int position) {
            return numbers.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FangGeViewHolder vh = null;
            if (convertView == null) {
                vh = new FangGeViewHolder();
                LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.fortune_fangge_item, null);
                vh.numberView = (TextView) ll
                        .findViewById(R.id.shuzi);
                ll.setTag(vh);
                convertView = ll;
            } else {
                vh = (FangGeViewHolder) convertView.getTag();
            }

            // Numbers stay hidden before a round starts and after it ends.
            if (playing) {
                vh.numberView.setText(new StringBuilder(numbers.get(position)).toString());
            } else {
                vh.numberView.setText(" ");
            }
            // The tag and listener are set on every bind, because a recycled view may now show a
            // different position.
            convertView.setTag(R.id.tag_one, position);
            convertView.setOnClickListener(cellClickListener);
            // The else branch restores the normal background, which a recycled view may have lost
            // to an earlier highlight.
            if (selectedIndex == position) {
                vh.numberView.setBackgroundColor(FangGeActivity.this.getResources().getColor(R.color.taoluncolor_pressed));
            } else {
                vh.numberView.setBackgroundResource(R.drawable.fortune_text_button_bg_not_round);
            }
            return convertView;
        }

    }

    static class FangGeViewHolder {
        TextView numberView;
    }

    private CellClickListener cellClickListener = null;
}

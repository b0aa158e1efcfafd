/*
 * Hosts two top tabs, YuLe and WoDe, each a ViewPager of JoyListView pages under its own row of
 * sub-tab headers. YuLe is built as soon as the activity exists, with list kinds 0, 1 and 2. WoDe,
 * with kinds 3 and 4, is built only the first time that tab is shown. Sub-tab clicks and page
 * swipes both update the selected-page fields, and titles and underlines are repainted from those
 * fields. Separately, initData may start a worker thread that replies through handleMessage; on
 * success it sets a preference so the work is not started again.
 */
package com.galnovel.joy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovel.joy.beans.ShouCangOldOsBean;
import com.galnovel.joy.utils.JoyUtils;
import com.galnovel.joy.views.JoyListView;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.views.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * Acts as its own Handler.Callback, so messages from the worker thread arrive on the thread that
 * ran initViews.
 */
public class JoyFragment extends Fragment implements Handler.Callback {
    private final int TAB_YULE = 0;
    private final int TAB_WODE = 1;
    /**
     * Holds TAB_YULE or TAB_WODE; the tab listeners write the literals 0 and 1, which match these
     * constants.
     */
    int currentTab = TAB_YULE;

    /**
     * Created in initViews; initData's worker thread reads it, so initData must run after
     * onActivityCreated.
     */
    Handler handler = null;
    private boolean oldOsShouCangLoaded = false;

    private ViewPager yuLeViewPager = null;
    private ArrayList<View> yuLeViews = null;
    private boolean yuLeInited = false;
    /**
     * Index into yuLeViews, 0 to 2; it decides which YuLe title is highlighted.
     */
    private int yuLeSelectedPage = 0;

    private ViewPager woDeViewPager = null;
    private ArrayList<View> woDeViews = null;
    private boolean woDeInited = false;
    /**
     * Index into woDeViews, 0 or 1; woDeViews stays null until initWoDe has run.
     */
    private int woDeSelectedPage = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.joy_main, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews();
    }

    /**
     * Creates the handler, wires both top tabs and builds the YuLe pages; the WoDe pages wait
     * until that tab is first selected.
     */
    private void initViews() {
        handler = new Handler(this);
        TextView tabYuLe = (TextView) getView().findViewById(R.id.yule_textview);
        TextView tabWoDe = (TextView) getView().findViewById(R.id.wode_textview);
        tabYuLe.setOnClickListener(new JoyFragmentYuLeTabListener(this));
        tabWoDe.setOnClickListener(new JoyFragmentWoDeTabListener(this));
        initYuLe();
    }

    /**
     * Acts only for a logged-in user whose 'oldosshoucang' flag is still false. handleMessage sets
     * that flag, so after one success the worker is never started again. The work runs on a plain
     * Thread and reports back through handler.
     */
    public void initData() {
        if (UserInfoUtils.isLogined()) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
            oldOsShouCangLoaded = sharedPreferences.getBoolean("oldosshoucang", false);
            if (!oldOsShouCangLoaded) {
                Thread thread = new Thread(new JoyFragmentShouCangTask(this));
                thread.start();
            }
        }
    }

    /**
     * Highlights the current top tab, shows its content group and hides the other. For example,
     * with currentTab 1 the YuLe tab loses its background and gets taoluncolor text. The WoDe tab
     * gets the highlight background and white text, and the WoDe pages are built on first use. Any
     * other value of currentTab changes nothing.
     */
    void updateTabs(boolean isRefresh) {
        TextView tabYuLe = (TextView) getView().findViewById(R.id.yule_textview);
        TextView tabWoDe = (TextView) getView().findViewById(R.id.wode_textview);
        View joyYuLeGroup = getView().findViewById(R.id.joy_yule);
        View joyWoDeGroup = getView().findViewById(R.id.joy_wode);

        if (currentTab == TAB_YULE) {
            tabYuLe.setBackgroundResource(R.drawable.public_topmenu_item_bg);
            tabYuLe.setTextColor(getActivity().getResources().getColor(R.color.white));
            tabWoDe.setBackgroundDrawable(null);
            tabWoDe.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
            joyYuLeGroup.setVisibility(View.VISIBLE);
            joyWoDeGroup.setVisibility(View.GONE);
        } else if (currentTab == TAB_WODE) {
            tabYuLe.setBackgroundDrawable(null);
            tabYuLe.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
            tabWoDe.setBackgroundResource(R.drawable.public_topmenu_item_bg);
            tabWoDe.setTextColor(getActivity().getResources().getColor(R.color.white));
            joyYuLeGroup.setVisibility(View.GONE);
            joyWoDeGroup.setVisibility(View.VISIBLE);
            initWoDe(isRefresh);
        }
    }

    /**
     * Each sub-tab layout carries its page index as its tag, set in initYuLe; this click only
     * moves the pager and repaints titles, and loading comes from the page-change listener.
     */
    private class YuLeSubTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            yuLeSelectedPage = (Integer) v.getTag();
            yuLeViewPager.setCurrentItem(yuLeSelectedPage);
            updateYuLeTitles();
        }
    }

    /**
     * When the pager changes page, this records the new page, calls begainInit on that JoyListView
     * and repaints the titles.
     */
    public class YuLePageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            yuLeSelectedPage = position;
            loadYuLeList(yuLeSelectedPage);
            updateYuLeTitles();
        }
    }


    private class WoDeSubTabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            woDeSelectedPage = (Integer) v.getTag();
            woDeViewPager.setCurrentItem(woDeSelectedPage);
            updateWoDeTitles();
        }
    }

    public class WoDePageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int position) {
            woDeSelectedPage = position;
            loadWoDeList(woDeSelectedPage);
            updateWoDeTitles();
        }
    }


    /**
     * Sets all three titles to public_infotext_color and hides their underlines, then highlights
     * the selected one in taoluncolor. An index outside 0 to 2 leaves none highlighted. INVISIBLE
     * keeps each underline's space in the layout.
     */
    private void updateYuLeTitles() {
        TextView titleZuiXin = (TextView) getView().findViewById(R.id.joy_yule_zuixin);
        TextView titleZuiRe = (TextView) getView().findViewById(R.id.joy_yule_zuire);
        TextView titleSuiJi = (TextView) getView().findViewById(R.id.joy_yule_suiji);

        View zuiXinLine = getView().findViewById(R.id.zuixin_tip);
        View zuiReLine = getView().findViewById(R.id.zuire_tip);
        View suiJiLine = getView().findViewById(R.id.suiji_tip);

        titleZuiXin.setTextColor(getActivity().getResources().getColor(R.color.public_infotext_color));
        titleZuiRe.setTextColor(getActivity().getResources().getColor(R.color.public_infotext_color));
        titleSuiJi.setTextColor(getActivity().getResources().getColor(R.color.public_infotext_color));

        zuiXinLine.setVisibility(View.INVISIBLE);
        zuiReLine.setVisibility(View.INVISIBLE);
        suiJiLine.setVisibility(View.INVISIBLE);

        switch (yuLeSelectedPage) {
            case 0:
                titleZuiXin.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
                zuiXinLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleZuiRe.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
                zuiReLine.setVisibility(View.VISIBLE);
                break;
            case 2:
                titleSuiJi.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
                suiJiLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs once: builds the three pages, tags the sub-tab layouts with matching indices and starts
     * loading only page 0; the other pages load when selected.
     */
    private void initYuLe() {
        if (!yuLeInited) {
            yuLeInited = true;

            yuLeViewPager = (ViewPager) getView().findViewById(R.id.yule_viewpager);
            yuLeViews = new ArrayList<View>();

            JoyListView zuiXinView = new JoyListView(getActivity(), 0);
            JoyListView zuiReView = new JoyListView(getActivity(), 1);
            JoyListView suiJiView = new JoyListView(getActivity(), 2);

            yuLeViews.add(zuiXinView);
            yuLeViews.add(zuiReView);
            yuLeViews.add(suiJiView);

            yuLeViewPager.setAdapter(new ViewPagerAdapter(yuLeViews));
            // The listener is not attached yet, so no page-change callback fires here; that is why
            // page 0 is loaded explicitly below.
            yuLeViewPager.setCurrentItem(0);
            yuLeViewPager.setOnPageChangeListener(new YuLePageChangeListener());

            YuLeSubTabClickListener listener = new YuLeSubTabClickListener();
            View zuiXin = getView().findViewById(R.id.zuixin_layout);
            View zuiRe = getView().findViewById(R.id.zuire_layout);
            View suiJi = getView().findViewById(R.id.suiji_layout);
            zuiXin.setTag(0);
            zuiRe.setTag(1);
            suiJi.setTag(2);
            zuiXin.setOnClickListener(listener);
            zuiRe.setOnClickListener(listener);
            suiJi.setOnClickListener(listener);

            zuiXinView.begainInit();
        }
    }

    /**
     * Runs once, on the first switch to the WoDe tab: it builds two pages, tags the sub-tab
     * layouts 0 and 1, then loads page 0 and repaints the titles. Later calls do nothing, whatever
     * isRefresh is.
     */
    private void initWoDe(boolean isRefresh) {
        if (!woDeInited) {
            woDeInited = true;
            woDeViewPager = (ViewPager) getView().findViewById(R.id.wode_viewpager);
            woDeViews = new ArrayList<View>();

            JoyListView shouCangView = new JoyListView(getActivity(), 3);
            JoyListView canYuView = new JoyListView(getActivity(), 4);

            woDeViews.add(shouCangView);
            woDeViews.add(canYuView);

            woDeViewPager.setAdapter(new ViewPagerAdapter(woDeViews));
            woDeViewPager.setCurrentItem(0);
            woDeViewPager.setOnPageChangeListener(new WoDePageChangeListener());

            WoDeSubTabClickListener listener = new WoDeSubTabClickListener();
            View shouCang = getView().findViewById(R.id.shoucang_layout);
            View canYu = getView().findViewById(R.id.canyu_layout);
            shouCang.setTag(0);
            canYu.setTag(1);
            shouCang.setOnClickListener(listener);
            canYu.setOnClickListener(listener);

            loadWoDeList(0);
            updateWoDeTitles();
        }
    }

    /**
     * Uses the same reset-then-highlight scheme as updateYuLeTitles for two titles; a
     * woDeSelectedPage outside 0 and 1 leaves both plain.
     */
    private void updateWoDeTitles() {
        TextView titleShouCang = (TextView) getView().findViewById(R.id.joy_wode_shoucang);
        TextView titleCanYu = (TextView) getView().findViewById(R.id.joy_wode_canyu);


        View shoucangLine = getView().findViewById(R.id.shoucang_tip);
        View canyuLine = getView().findViewById(R.id.canyu_tip);

        titleShouCang.setTextColor(getActivity().getResources().getColor(R.color.public_infotext_color));
        titleCanYu.setTextColor(getActivity().getResources().getColor(R.color.public_infotext_color));

        shoucangLine.setVisibility(View.INVISIBLE);
        canyuLine.setVisibility(View.INVISIBLE);

        switch (woDeSelectedPage) {
            case 0:
                titleShouCang.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
                shoucangLine.setVisibility(View.VISIBLE);
                break;
            case 1:
                titleCanYu.setTextColor(getActivity().getResources().getColor(R.color.taoluncolor));
                canyuLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * position must be a valid index into yuLeViews; begainInit is called on every selection, not
     * just the first.
     */
    private void loadYuLeList(int position) {
        JoyListView joyListView = (JoyListView) yuLeViews.get(position);
        joyListView.begainInit();
    }

    /**
     * woDeViews is null until initWoDe has run, so this must not be called before then.
     */
    private void loadWoDeList(int position) {
        JoyListView joyListView = (JoyListView) woDeViews.get(position);
        joyListView.begainInit();
    }

    /**
     * Left empty, so the login screen started from the WoDe tab with request code 1 gets no
     * handling here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Receives the worker's reply: a message with what 5 carries a ShouCangOldOsBean. Only a
     * status of "2" calls JoyUtils.deleShouCangFile and sets 'oldosshoucang', so initData skips
     * the worker later. Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 5) {
            ShouCangOldOsBean bean = (ShouCangOldOsBean) msg.obj;
            if (!"-1".equals(bean.getStatus()) && !"-2".equals(bean.getStatus())
                    && "2".equals(bean.getStatus())) {
                JoyUtils.deleShouCangFile(getActivity());
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                sharedPreferences.edit().putBoolean("oldosshoucang", true).commit();
            }
        }
        return false;
    }
}

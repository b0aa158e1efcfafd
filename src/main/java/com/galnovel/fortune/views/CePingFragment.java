/*
 * Deprecated fragment that shows a fixed layout and turns taps on slide items into navigation.
 * onCreateView inflates the layout, and onActivityCreated then calls setupViews. onItemClick,
 * invoked through PublicSlideView.SlideItemOnClickListener, reads the clicked item's type, extra
 * and helpInfo to build an Intent or hand off to a helper. Types 1 to 7 each map to one target,
 * and any other type is ignored.
 */
package com.galnovel.fortune.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnovel.fortune.R;
import com.galnovel.fortunepsy.PsyUtils;
import com.galnovel.joy.JoyDetailActivity;
import com.galnovel.login.utils.LoginUtils;
import com.galnovel.login.utils.UserInfoUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.WebPageActivity;
import com.galnovel.publicutils.views.GirdItem;
import com.galnovel.publicutils.views.PublicSlideView;
import com.galnovel.publicutils.views.SlideBean;
import com.galnovel.shop.ShopUtils;
import com.galnovel.xiaozu.HuaTiDetailActivity;

import java.util.ArrayList;

@Deprecated
public class CePingFragment extends Fragment implements PublicSlideView.SlideItemOnClickListener
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fortune_item1, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    private void setupViews()
    {
    }

    /**
     * Pairs icon resources with string resources by index. The loop runs over resarr, so strarr
     * must be at least as long, and any extra strarr entries go unused.
     */
    private ArrayList<GirdItem> buildGridItems()
    {
        ArrayList<GirdItem> gridItems = new ArrayList<GirdItem>();
        int resarr[] = {};
        int strarr[] = { R.string.xingzuo_xingwen, R.string.wish_name,
                R.string.bzhh_name, R.string.thy_name, R.string.zhsm_bazi,
                R.string.zhsm_xingming, R.string.zhsm_qiming,
                R.string.zhsm_yysm, R.string.zhsm_sxyc, R.string.zhsm_xzlr,
                R.string.zhsm_sxlr, R.string.zhsm_xzxg, R.string.zhsm_ysyc,
                R.string.zhsm_fexq, R.string.zhsm_xqpd,
                R.string.suanming_zhougongjiemeng, R.string.suanming_tarot,
                R.string.suanming_duxin, R.string.suanming_jiuxing,
                R.string.suanming_more };
        for (int index = 0; index < resarr.length; ++index)
        {
            gridItems.add(new GirdItem(resarr[index], strarr[index]));
        }
        return gridItems;
    }

    @Override
    public void onItemClick(SlideBean.SlideItemBean slideitembean)
    {
        // Type 1: helpInfo holds a fully qualified Activity class name, which is resolved by
        // reflection, and extra is passed on unchanged under the key extra.
        if (slideitembean.type == 1)
        {
            // When isNeedLogin is 1, the tap is dropped unless LoginUtils.checkLogined reports a
            // logged-in user.
            if (slideitembean.isNeedLogin == 1)
            {
                if (!LoginUtils.checkLogined(getActivity()))
                    return;
            }
            try
            {
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        Class.forName(slideitembean.helpInfo));
                intent.putExtra("extra", slideitembean.extra);
                startActivity(intent);
            }
            catch (ClassNotFoundException classnotfoundexception)
            {
                // An unknown class name is only logged; no screen opens and the tap has no visible
                // effect.
                classnotfoundexception.printStackTrace();
            }
        }
        else if (slideitembean.type == 2)
        {
            // Types 2, 3 and 4 need extra to be a decimal integer id. Integer.parseInt throws
            // NumberFormatException otherwise, and nothing here catches it.
            PsyUtils.openPsyTi(getActivity(),
                    Integer.parseInt(slideitembean.extra));
        }
        else if (slideitembean.type == 3)
        {
            Intent intent = new Intent();

            intent.setClass(getActivity(),
                    JoyDetailActivity.class);
            intent.putExtra("onejoyid", Integer.parseInt(slideitembean.extra));
            getActivity().startActivity(intent);
        }
        else if (slideitembean.type == 4)
        {
            Intent intent = new Intent();
            intent.setClass(getActivity(),
                    HuaTiDetailActivity.class);
            intent.putExtra("onehuatiid",
                    Integer.parseInt(slideitembean.extra));
            getActivity().startActivity(intent);
        }
        else if (slideitembean.type == 5)
        {
            // 打开webpage
            Intent intent = new Intent();
            String title = slideitembean.extra;
            // Type 5: extra is the page title, and it is passed through PublicUtils.toLong when
            // PublicUtils.YUYAN is 0.
            if (PublicUtils.YUYAN == 0)
                title = PublicUtils.toLong(title);
            intent.putExtra("title", title);
            StringBuffer buffer = new StringBuffer();
            buffer.append(slideitembean.helpInfo).append("?userid=")
                    .append(UserInfoUtils.sUserInfo.getUserId())
                    .append("&channel=")
                    .append(PublicUtils.getChannel(getActivity()));

            intent.putExtra("pageurl", buffer.toString());
            intent.setClass(getActivity(),
                    WebPageActivity.class);
            getActivity().startActivity(intent);
        }
        else if (slideitembean.type == 6)
        {
            // Type 6 opens the shop with helpInfo as its argument; type 7 opens it with no
            // argument.
            ShopUtils.openShop(getActivity(), slideitembean.helpInfo);
        }
        else if (slideitembean.type == 7)
        {
            ShopUtils.openShop(getActivity());
        }
    }

    private class EmptyClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {

        }
    }
}

/*
 * Shows the detail of one daily tarot card. onCreate reads the card, its folder, a saved time and
 * a saved flag from the Intent. populateInfo turns them into an InfoBean of title/content rows,
 * and showInfo puts the card image as a ListView header above those rows. The top menu opens a
 * TarotPopupWindow that is given this activity as its TarotPopupWindowItemListener; itemAction
 * treats action 0 as saving the card to spreadsaved.pt and action 1 as sharing the row text, with
 * a PNG of the header image when one can be written. inflater, infoBean and headView are filled
 * while onCreate runs and are reused by the adapter, the menu and the share, so those paths depend
 * on populateInfo having completed first.
 */
package com.galnovel.zyytarot;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.FatherActivity;
import com.galnovel.publicutils.HttpUtils;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.galnovel.zyytarot.utils.Utils;
import com.galnovel.zyytarot.views.TarotPopupWindow;
import com.galnovel.zyytarot.views.TarotPopupWindowItemListener;
import com.tarot.tarotreading.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DaliyCardDetailActivity extends FatherActivity implements TarotPopupWindowItemListener
{
    /**
     * Intent extra key for the Serializable CardType; onCreate needs it present because the card
     * is dereferenced straight away.
     */
    public static final String TYPE_KEY = "type_key";
    public static final String KONGGE = "\n\n\n\n\n\n\n\n\n\n";
    
    /**
     * 牌类型对象
     */
    private CardType cardType = null;
    /**
     * 牌资源
     */
    private int cardResIndex = 0;
    /**
     * 牌阵文件夹名称
     */
    private String cardFolder;

    /**
     * 是否是保存的牌
     */
    private int savedFlag = 0;
    /**
     * 保存的时间
     */
    private String savedTime = "";

    /**
     * 牌阵信息对象
     */
    private InfoBean infoBean = null;

    /**
     * 列表头部视图
     */
    private View headView = null;

    /**
     * 列表中的LayoutInflater
     */
    private LayoutInflater inflater;

    /**
     * 标记该牌阵是否已经被保存了
     */
    private boolean hasSaved = false;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tarot_daliycard_info);

        //接收参数
        Intent intent = getIntent();
        // A missing CardType extra leaves cardType null and fails at getCardResIndex below.
        cardType = (CardType) intent.getSerializableExtra(TYPE_KEY);
        cardFolder = intent.getStringExtra("cardtypekey");
        savedTime = intent.getStringExtra("savedtimekey");
        // The flag is 0 when the extra is absent, meaning a freshly drawn card; the value 1 adds a
        // saved-time row, while any non-zero value switches the title and drops the save entry
        // from the menu.
        savedFlag = intent.getIntExtra("dailyissavedkey", 0);

        cardResIndex = cardType.getCardResIndex();

        // populateInfo looks up views and reads the fields set above, so it has to run after
        // setContentView and the extras.
        populateInfo();
    }

    /**
     * 填充牌的信息
     */
    private final void populateInfo()
    {
        // Kept in a field because showInfo, showPopupMenu and InfoItemAdapter.getView all inflate
        // with it later.
        inflater = LayoutInflater.from(DaliyCardDetailActivity.this);
        /*
         * 顶部栏部分
         */
        // 标题的返回按钮
        ImageView back = (ImageView) findViewById(R.id.tarot_back);
        back.setOnClickListener(new CardDetailCloseListener(this));
        // 顶部的标题
        TextView topTitle = (TextView) findViewById(R.id.tarot_top_title);
        if (savedFlag == 0)
        {
            // 新生成的牌
            topTitle.setText(R.string.tartor_daliy_title);
        }
        else
        {
            // 保存的牌
            topTitle.setText(R.string.tarot_ceshi_saveddaily_title);
        }
        // 顶部的菜单按钮
        View menuImageView = findViewById(R.id.tarot_menu_tip);
        menuImageView.setVisibility(View.VISIBLE);
        menuImageView.setOnClickListener(new CardDetailActionListener(this));
        /*
         * 信息部分
         */
        // 图片地址
        String picBigUrl = null;
        // When Utils.isSdCard accepts the folder, the image path is an HTTP address on
        // HttpUtils.sDomainName, e.g. folder f and tag t give the path /tarot/cards/f/t.jpg on
        // that host; otherwise it is the relative path cards/f/t.jpg.
        if (Utils.isSdCard(cardFolder))
        {
            //是自定义牌
            StringBuffer sbBuffer = new StringBuffer("http://");
            sbBuffer.append(HttpUtils.sDomainName).append("/tarot/cards/");
            sbBuffer.append(cardFolder).append("/");
            sbBuffer.append(cardType.getStrTag()).append(".jpg");
            picBigUrl = sbBuffer.toString();
        }
        else
        {
            //是默认牌
            StringBuffer sbBuffer = new StringBuffer("cards/");
            sbBuffer.append(cardFolder).append("/");
            sbBuffer.append(cardType.getStrTag()).append(".jpg");
            picBigUrl = sbBuffer.toString();
        }

        // The card's text array is read below with different index schemes, chosen by Utils.sISZH
        // and by whether cardResIndex is at least 22.
        Resources resources = getResources();
        // 塔罗牌含义
        String[] mTarotArray = resources.getStringArray(Utils.sCardContentRes[cardType.getCardResIndex()]);
        //信息名
        String[] infoArray;
        // 牌的具体信息
        InfoBeanItem infoItem;

        //第一部分信息
        infoItem = new InfoBeanItem();
        //牌名
        infoItem.setTitle(resources.getString(R.string.tartor_tip01));
        //牌名
        if (cardResIndex >= 22 && Utils.sISZH)
        {
            // For Chinese text and an index of 22 or more, the name is the entry at the card's
            // index in the #-separated painame_res string, with each @ turned into a space, so an
            // entry A@B shows as A B; otherwise element 0 of the card's array is the name.
            StringBuffer sbName = new StringBuffer();
            infoArray = resources.getString(R.string.painame_res).split("#");
            sbName.append(infoArray[cardType.getCardResIndex()].replace("@", " "));
            infoItem.setContent(sbName.toString());
        }
        else
        {
            infoItem.setContent(mTarotArray[0]);
        }

        //信息Bean 对象
        infoBean = new InfoBean();
        // Orientation, folder and image path are copied into the bean so showInfo and the image
        // viewer can render the card from the bean alone.
        infoBean.setIsUp(cardType.getIsUp());
        infoBean.setCardType(cardFolder);
        infoBean.setImageUrl(picBigUrl);//图片
        // A saved card gets its saved time as the first row, ahead of the name.
        if (savedFlag == 1)
        {
            //添加保存时间信息
            InfoBeanItem savedInfoBean = new InfoBeanItem();
            savedInfoBean.setTitle(resources.getString(R.string.tarot_ceshi_saveddaily_timetip));
            savedInfoBean.setContent(savedTime);
            infoBean.getInfoItems().add(savedInfoBean);
        }
        //添加第一部分信息(牌名)
        infoBean.getInfoItems().add(infoItem);

        //第二部分信息
        //牌位
        infoItem = new InfoBeanItem();
        //牌位名称
        infoItem.setTitle(resources.getString(R.string.tarot_paiwei_tip));
        //牌位信息
        if (cardType.getIsUp() == 0)
        {
            // getIsUp() returning 0 means reversed; any other value is treated as upright here and
            // in each later branch.
            infoItem.setContent(resources.getString(R.string.tartor_niwei));
        }
        else
        {
            infoItem.setContent(resources.getString(R.string.tartor_zhengwei));
        }
        //添加第二部分信息(牌位)
        infoBean.getInfoItems().add(infoItem);

        //第三部分信息
        if (!Utils.sISZH)
        {
            //关键字
            infoItem = new InfoBeanItem();
            // Only non-Chinese text gets a keyword row: element 2 of the card's array when
            // reversed, element 1 when upright.
            if (cardType.getIsUp() == 0)
            {
                // 逆位
                infoItem.setTitle(resources.getString(R.string.tarot_keyword_reversed));
                infoItem.setContent(mTarotArray[2]);
            }
            else
            {
                // 正位
                infoItem.setTitle(resources.getString(R.string.tarot_keyword_upright));
                infoItem.setContent(mTarotArray[1]);
            }
            // 添加第三部分信息(关键字)
            infoBean.getInfoItems().add(infoItem);
        }

        //第四部分信息
        int diffIndex = 0;
        // diffIndex is where the orientation-specific text starts in the card's array: 11 when
        // reversed in either language, 5 when upright in Chinese and 4 when upright otherwise. It
        // is read only in the else branch below.
        if (cardType.getIsUp() == 0)
        {
            if (Utils.sISZH)
            {
                diffIndex = 11;
            }
            else
            {
                diffIndex = 11;
            }
        }
        else
        {
            if (Utils.sISZH)
            {
                diffIndex = 5;
            }
            else
            {
                diffIndex = 4;
            }
        }
        if (cardResIndex >= 22 && Utils.sISZH)
        {
            // Chinese cards from index 22 on use a fixed shape: element 0 is the keyword, the last
            // two elements are the upright and reversed meanings, and everything between them is
            // joined as the general meaning. For a 6-element array the loop joins elements 1 to 3,
            // element 4 is the upright text and element 5 the reversed text; fewer than two
            // elements would make the upright lookup throw.
            StringBuffer sbBuffer;
            //小关键词
            infoItem = new InfoBeanItem();
            infoItem.setTitle(resources.getString(R.string.tarot_small_keyword));
            infoItem.setContent(mTarotArray[0]);
            infoBean.getInfoItems().add(infoItem);
            //牌义
            sbBuffer = new StringBuffer();
            for (int i = 1; i < mTarotArray.length - 2; i++)
            {
                sbBuffer.append(mTarotArray[i]);
                sbBuffer.append("\n\n");
            }
            //添加牌义信息(牌义)
            infoItem = new InfoBeanItem();
            infoItem.setTitle(resources.getString(R.string.tarot_small_paiyi));
            infoItem.setContent(sbBuffer.toString());
            infoBean.getInfoItems().add(infoItem);
            //添加牌义信息(正逆义)
            infoItem = new InfoBeanItem();
            if (cardType.getIsUp() == 0)
            {
                //逆义
                infoItem.setTitle(resources.getString(R.string.tarot_small_ni));
                infoItem.setContent(mTarotArray[mTarotArray.length - 1]);
            }
            else
            {
                //正义
                infoItem.setTitle(resources.getString(R.string.tarot_small_zheng));
                infoItem.setContent(mTarotArray[mTarotArray.length - 2]);
            }
            infoBean.getInfoItems().add(infoItem);
        }
        else
        {
            // 大阿尔克那牌或小阿尔克那牌的第一部分信息
            infoArray = resources.getStringArray(R.array.dailyInfoHelperPart01);
            // Each non-empty entry of dailyInfoHelperPart01 becomes a row title. A null or empty
            // entry is skipped but still uses up its index, so content stays aligned with the
            // entry's position i. Chinese content comes from i + diffIndex and other languages
            // from i, e.g. Chinese upright reads element 5 for i = 0.
            for (int i = 0; i < infoArray.length; i++)
            {
                String tmpData = infoArray[i];
                if (tmpData == null || "".equals(tmpData))
                {
                    continue;
                }
                infoItem = new InfoBeanItem();
                infoItem.setTitle(tmpData);
                if (Utils.sISZH)
                {
                    infoItem.setContent(mTarotArray[i + diffIndex]);
                }
                else
                {
                    infoItem.setContent(mTarotArray[i]);
                }
                infoBean.getInfoItems().add(infoItem);
            }
            // 大阿尔克那牌或小阿尔克那牌的第二部分信息
            infoArray = resources.getStringArray(R.array.dailyInfoHelperPart02);
            // Part02 swaps the offsets: Chinese reads i + 1, while other languages read i +
            // diffIndex, so non-Chinese i = 0 reads element 4 when upright and element 11 when
            // reversed. The card's array must be long enough for the largest index used, or the
            // lookup throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < infoArray.length; i++)
            {
                String tmpData = infoArray[i];
                if (tmpData == null || "".equals(tmpData))
                {
                    continue;
                }
                infoItem = new InfoBeanItem();
                infoItem.setTitle(tmpData);
                if (Utils.sISZH)
                {
                    infoItem.setContent(mTarotArray[i + 1]);
                }
                else
                {
                    infoItem.setContent(mTarotArray[i + diffIndex]);
                }
                infoBean.getInfoItems().add(infoItem);
            }
        }

        //显示在ListView中
        showInfo(infoBean);
    }

    /**
     * 显示菜单
     */
    final void showPopupMenu()
    {
        // The popup is anchored below tarot_menu_helper, not below the menu icon that was tapped.
        View moreMenuBtn = findViewById(R.id.tarot_menu_helper);
        View contentView = inflater.inflate(R.layout.tarot_popmenu, null);
        //菜单项
        View menuItemView01 = contentView.findViewById(R.id.tarot_pop_item01);
        TextView menuItemTitle01 = (TextView) contentView.findViewById(R.id.tarot_pop_textview01);
        TextView menuItemTitle02 = (TextView) contentView.findViewById(R.id.tarot_pop_textview02);
        menuItemTitle02.setText(R.string.tarot_daily_share_tip);
        View menuItemView02 = contentView.findViewById(R.id.tarot_pop_item02);
        View menuItemLine01 = contentView.findViewById(R.id.tarot_pop_line01);
        menuItemLine01.setVisibility(View.VISIBLE);
        menuItemView02.setVisibility(View.VISIBLE);
        //菜单窗口
        TarotPopupWindow morePopupWindow = new TarotPopupWindow(this, this, 0);
        //设置菜单项
        if (savedFlag == 0)
        {
            //未保存的显示保存和分享菜单项
            menuItemView01.setTag(0);
            // For an unsaved card, the first item saves with tag 0 and the second shares with tag
            // 1; these tags match the actionId values that itemAction dispatches on.
            menuItemView02.setTag(1);
            menuItemTitle01.setText(R.string.tarot_ceshi_tosave_tip);
            morePopupWindow.setMenuItems(menuItemView01, menuItemView02);
        }
        else
        {
            //保存了的不需要显示保存菜单项
            menuItemView01.setTag(1);
            // A saved card keeps only the first item, relabelled as share and tagged 1, and hides
            // the second item and its divider, so saving cannot be chosen again.
            menuItemView02.setVisibility(View.GONE);
            menuItemLine01.setVisibility(View.GONE);
            menuItemTitle01.setText(R.string.tarot_daily_share_tip);
            morePopupWindow.setMenuItems(menuItemView01);
        }
        morePopupWindow.setContentView(contentView);
        morePopupWindow.setHeight(100);
        morePopupWindow.setWidth(100);
        morePopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopupWindow.showAsDropDown(moreMenuBtn, 0, 0);
    }

    /**
     * 显示咨询详情
     */
    public void showInfo(InfoBean infoBean)
    {
        //列表
        ListView infoListView = (ListView) findViewById(R.id.tarot_info_list);
        //列表头部图片
        headView = inflater.inflate(R.layout.tarot_card_infoshow_headview, null);
        // The inflated header stays in headView because the share action later draws this
        // TarotView into a bitmap.
        TarotView mTarotView = (TarotView) headView.findViewById(R.id.card_imageview);
        mTarotView.setTag(infoBean.getImageUrl());
        //显示图片
        mTarotView.updateTarotImage(this, infoBean.getImageUrl(), infoBean.getCardType(), infoBean.getIsUp(), null);
        //点击显示图片
        mTarotView.setOnClickListener(new PicViewerListener(this, infoBean));
        //添加头部
        infoListView.addHeaderView(headView);
        //填充列表
        infoListView.setAdapter(new InfoItemAdapter(this, infoBean.getInfoItems()));
    }

    /**
     * 屏幕暂停时
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        // PublicUtils gets the matching pause and resume hooks, each after the framework super
        // call.
        PublicUtils.onPauseAction(this);
    }

    /**
     * 屏幕恢复时
     */
    @Override
    protected void onResume()
    {
        super.onResume();
        PublicUtils.onResumeAction(this);
    }

    /**
     * 菜单项点击时调用
     */
    @Override
    public void itemAction(int index, int actionId)
    {
        // Only actionId is read and index is ignored; ids other than 0 and 1 do nothing.
        if (actionId == 0)
        {
            saveSpread();
        }
        else if (actionId == 1)
        {
            //分享内容

            //构建分享内容
            StringBuffer sbBuffer = new StringBuffer();
            InfoBeanItem itemBean;
            // The share text is every row in list order as title, blank line, content, blank line,
            // including the saved-time row for a saved card, followed by the logo line and the
            // download line.
            for (int i = 0; i < infoBean.getInfoItems().size(); i++)
            {
                itemBean = infoBean.getInfoItems().get(i);
                sbBuffer.append(itemBean.getTitle()).append("\n\n").append(itemBean.getContent()).append("\n\n");
            }
            //添加标识信息
            sbBuffer.append(getResources().getString(R.string.tarot_share_logo)).append("\n");
            sbBuffer.append(getResources().getString(R.string.tarot_download_info));
            sbBuffer.append("http://download.example/app/").append("\n\n");

            //分享图片
            if (headView == null || PublicUtils.PIC_DIR == null)
            {
                //没有图片
                PublicUtils.sendText(this, sbBuffer.toString());
                // With no header view or no picture directory, only the text is shared.
                return;
            }
            // Set when the output file cannot be opened, which switches the share to text only.
            boolean hasError = false;

            //获取头部视图
            TarotView infoTarotView = (TarotView) headView.findViewById(R.id.card_imageview);
            //该图片生成Bitmap对象
            infoTarotView.setDrawingCacheEnabled(true);
            // Building the drawing cache turns the header image, as currently drawn, into a
            // bitmap; getDrawingCache can still return null, such as for a view with zero size.
            infoTarotView.buildDrawingCache();
            Bitmap mBitmap = infoTarotView.getDrawingCache();
            if (mBitmap != null)
            {
                StringBuffer fileAddrBuffer = new StringBuffer(PublicUtils.PIC_DIR);
                // The file name is fixed, so each share replaces the previous PerfectTarot.png in
                // PIC_DIR.
                fileAddrBuffer.append(File.separator).append("PerfectTarot").append(".png");
                try
                {
                    FileOutputStream fos = new FileOutputStream(fileAddrBuffer.toString());
                    //压缩图片存入SDCard
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fos);
                }
                catch (FileNotFoundException e)
                {
                    hasError = true;
                    e.printStackTrace();
                }

                // Text and picture go together only when the file was opened; otherwise, and also
                // when no bitmap was produced, the text is sent alone.
                if (!hasError)
                {
                    //没有异常发生时
                    PublicUtils.sendTextAndPic(this, sbBuffer.toString(), fileAddrBuffer.toString());
                }
                else
                {
                    //出现异常时候
                    PublicUtils.sendText(this, sbBuffer.toString());
                }
            }
            else
            {
                //数据生成图片失败
                PublicUtils.sendText(this, sbBuffer.toString());
            }
        }
    }

    /**
     * 信息展示项适配器类
     */
    class InfoItemAdapter extends ArrayAdapter<InfoBeanItem>
    {
        /**
         * Resource id 0 is passed because getView inflates tartor_card_infoshow_item itself and
         * never uses ArrayAdapter's default row view.
         */
        public InfoItemAdapter(Context context, ArrayList<InfoBeanItem> items)
        {
            super(context, 0, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder viewHolder;
            // A recycled row carries its ViewHolder in its tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null)
            {
                viewHolder = new ViewHolder();
                convertView = (LinearLayout) inflater.inflate(R.layout.tartor_card_infoshow_item, null);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.tarot_card_info_title);
                viewHolder.contentView = (TextView) convertView.findViewById(R.id.tarot_card_info_content);
                convertView.setTag(viewHolder);
            }
            else
            {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            InfoBeanItem infoItem = getItem(position);

            //标题
            if (infoItem.getTitle() == null)
            {
                // Visibility is set in both branches because a recycled row may have been hidden
                // for an earlier item whose title or content was null.
                viewHolder.titleView.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleView.setText(infoItem.getTitle());
            }
            //内容
            if (infoItem.getContent() == null)
            {
                viewHolder.contentView.setVisibility(View.GONE);
            }
            else
            {
                viewHolder.contentView.setVisibility(View.VISIBLE);
                viewHolder.contentView.setText(infoItem.getContent());
            }
            return convertView;
        }
    }

    /**
     * 视图容器
     */
    static class ViewHolder
    {
        /**
         * Holds a row's title and content views between getView calls.
         */
        TextView titleView;
        TextView contentView;
    }

    /**
     * 存储该牌阵
     */
    private void saveSpread()
    {
        // Starts true, so when the card counts as already saved, the success toast appears without
        // any write.
        boolean saveResult = true;
        String strDate = Utils.getNowTime("yyyy-MM-dd");
        // The marker 2▽date▽ also follows the leading △ of every record written below, so finding
        // it in the file means a daily card was already saved for today's date.
        StringBuffer saveFlag = new StringBuffer("2▽");
        saveFlag.append(strDate).append("▽");

        //获取所有数据
        String lastSavedData = Utils.readStrFromFile(PublicUtils.PIC_DIR, "spreadsaved.pt");
        // When readStrFromFile returns null, the save is reported as failed and nothing is
        // written.
        if (lastSavedData != null)
        {
            // hasSaved is set before the write, so later taps on this screen skip writing whatever
            // the first write returned.
            if (!hasSaved && !lastSavedData.contains(saveFlag.toString()))
            {
                //本次牌阵尚未保存
                hasSaved = true;
                //保存牌
                StringBuffer contentBuffer = new StringBuffer("△2▽");
                // Record fields, separated by ▽: type 2, date, date with time, Utils.sCardCount,
                // card index, orientation flag and tag; e.g. index 3 reversed ends with ▽3▽0▽ and
                // then the tag.
                contentBuffer.append(Utils.getNowTime("yyyy-MM-dd")).append("▽");
                contentBuffer.append(Utils.getNowTime("yyyy-MM-dd HH:mm:ss")).append("▽");
                contentBuffer.append("" + Utils.sCardCount).append("▽");
                contentBuffer.append("" + cardType.getCardResIndex()).append("▽");
                contentBuffer.append("" + cardType.getIsUp()).append("▽");
                contentBuffer.append(cardType.getStrTag());
                // Each record begins with △ and carries the same 2▽date▽ prefix that the check
                // above searches for.
                saveResult = Utils.writeStrToFile(PublicUtils.PIC_DIR,
                                                  "spreadsaved.pt",
                                                  contentBuffer.toString(),
                                                  true);
            }
        }
        else
        {
            //读取数据失败
            saveResult = false;
        }

        //提示保存结果
        if (saveResult)
        {
            PublicUtils.toastInfo(this, R.string.tarot_ceshi_savesuccess_tip);
        }
        else
        {
            PublicUtils.toastInfo(this, R.string.tarot_spreadsavefail_tip);
        }
    }
}

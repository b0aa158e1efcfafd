/*
 * Binds PingLunItemBean entries to PingLunItemView rows. Each row shows the author's picture and
 * name, a level, the add time, the content text, and a count whose icon and colour depend on
 * isLike. A row can also show a reward line and a section label chosen by item type. Each newly
 * inflated row receives the shared PublicPopupWindow and Handler once, and is told its position on
 * every bind. Touches on the author picture or name post message 8 with the row position to the
 * Handler, while touches on the zan area go to a new ZanLayoutTouchListener. recycle() releases
 * the loader's cached author images for every current position.
 */
package com.galnovel.xiaozu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.publicutils.views.PublicPopupWindow;
import com.galnovel.publicutils.views.RoundedImageView;
import com.galnovel.xiaozu.R;
import com.galnovel.xiaozu.beans.PingLunItemBean;
import com.galnovel.xiaozu.views.PingLunItemView;

import java.util.ArrayList;

public class HuaTiDetailListAdapter extends ArrayAdapter<PingLunItemBean> {
    private final String tag = "HuaTiDetailListAdapter";
    private LayoutInflater inflater;
    ListView listView;
    private Context context = null;
    private HuaTiDetailClickListener clickListener = null;
    /**
     * One touch listener is shared by the author picture and name of every row. It identifies the
     * row by the position stored under R.id.tag_two.
     */
    private HuaTiDetailTouchListener touchListener = null;
    private PublicPopupWindow popupWindow;
    /**
     * Handed to each new row, and used by the touch listener, which checks it for null before
     * posting.
     */
    Handler handler = null;

    public HuaTiDetailListAdapter(Context context,
                                  ArrayList<PingLunItemBean> adapterDataItems, ListView listView, PublicPopupWindow popupWindow, Handler handler) {
        super(context, 0, adapterDataItems);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listView = listView;
        this.context = context;
        clickListener = new HuaTiDetailClickListener();
        touchListener = new HuaTiDetailTouchListener();
        this.popupWindow = popupWindow;
        this.handler = handler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PingLunItemView pingLunItemView = null;
        HuaTiDetailViewHolder viewHolder;
        // Only a newly inflated row gets initPingLunPopWindow, so recycled rows keep the popup and
        // handler from their first setup. The holder caches every child view, so rebinding needs
        // no findViewById.
        if (null == convertView) {
            viewHolder = new HuaTiDetailViewHolder();
            pingLunItemView = (PingLunItemView) inflater.inflate(R.layout.xiaozu_huati_detail_pinglunitem, null);
            pingLunItemView.initPingLunPopWindow(popupWindow, handler);
            viewHolder.typeView = (TextView) pingLunItemView.findViewById(R.id.pinglun_type);
            viewHolder.zanTipView = (TextView) pingLunItemView.findViewById(R.id.pinglun_zantip);
            viewHolder.zanAddTipView = (TextView) pingLunItemView.findViewById(R.id.pinglun_zan_addtip);
            viewHolder.authorNameView = (TextView) pingLunItemView.findViewById(R.id.pinglun_authorname);
            viewHolder.timeView = (TextView) pingLunItemView.findViewById(R.id.pinglun_time);
            viewHolder.contentView = (TextView) pingLunItemView.findViewById(R.id.pinglun_content);
            viewHolder.authorImageView = (RoundedImageView) pingLunItemView.findViewById(R.id.pinglun_imageview);
            viewHolder.zanLayout = pingLunItemView.findViewById(R.id.zan_layout);
            viewHolder.zanImageView = (ImageView) pingLunItemView.findViewById(R.id.zan_imageview);
            viewHolder.levelTipView = (TextView) pingLunItemView.findViewById(R.id.level_tip);
            viewHolder.levelNameView = (TextView) pingLunItemView.findViewById(R.id.levelname_tip);
            viewHolder.rewardLayout = pingLunItemView.findViewById(R.id.reward_layout);
            viewHolder.rewardView = (TextView) pingLunItemView.findViewById(R.id.reward_textview);
            pingLunItemView.setTag(viewHolder);
            convertView = pingLunItemView;
        } else {
            viewHolder = (HuaTiDetailViewHolder) convertView.getTag();
            pingLunItemView = (PingLunItemView) convertView;
        }
        // The zan area carries the bare position as its plain tag. A new touch listener holding
        // this adapter is attached on each bind.
        viewHolder.zanLayout.setTag(position);
        viewHolder.zanLayout.setOnTouchListener(new ZanLayoutTouchListener(this));
        pingLunItemView.setPosition(position);
        PingLunItemBean item = getItem(position);
        // Only a positive reward shows the line. Zero or a negative value hides it, so a recycled
        // row does not keep an earlier reward. This format string comes from
        // PublicUtils.sCurrentContext rather than the adapter's context.
        if (item.rewardMoney > 0) {
            viewHolder.rewardLayout.setVisibility(View.VISIBLE);
            String rewardTipFormat = PublicUtils.sCurrentContext.getResources().getString(
                    R.string.xiaozu_pinglunxingbi_tip);
            viewHolder.rewardView.setText(String.format(rewardTipFormat, item.rewardMoney));
        } else {
            viewHolder.rewardLayout.setVisibility(View.GONE);
        }

        String zanTip = String.format(context.getResources().getString(R.string.xiaozu_huatidetail_pinglun_zan), item.getLikeIt());
        viewHolder.zanTipView.setText(zanTip);
        // The icon and the text colour switch together. Each bind sets both, so the state of a
        // recycled row is always replaced.
        if (item.isLike) {
            viewHolder.zanImageView.setBackgroundResource(R.drawable.xiaozu_detail_yizan_icon);
            viewHolder.zanTipView.setTextColor(context.getResources().getColor(R.color.taoluncolor));
        } else {
            viewHolder.zanImageView.setBackgroundResource(R.drawable.xiaozu_detail_zan_icon);
            viewHolder.zanTipView.setTextColor(context.getResources().getColor(R.color.xiaozu_detail_pinglunotherinfo_color));
        }

        // item type 0 = hot comment, 1 = new comment
        if (item.getItemType() == 0) {
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setText(R.string.xiaozu_huatidetail_pinglunhot_tip);
        } else if (item.getItemType() == 1) {
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setText(R.string.xiaozu_huatidetail_pinglunnew_tip);
        } else {
            // Any item type other than 0 or 1 hides the label.
            viewHolder.typeView.setVisibility(View.GONE);
        }

        // The animation starts on every bind while isAddZan() is true, including rebinds caused by
        // scrolling. Otherwise the tip is hidden.
        if (item.isAddZan()) {
            viewHolder.zanAddTipView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.xiaozu_huati_detail_zanadd);
            animation.setAnimationListener(new ZanAddAnimationListener(this, item));
            viewHolder.zanAddTipView.startAnimation(animation);
        } else {
            viewHolder.zanAddTipView.setVisibility(View.GONE);
        }
        viewHolder.authorNameView.setText(item.getUserName());
        String levelTipFormat = context.getResources().getString(R.string.xiaozu_level_tip);
        // levelId fills the level format pattern, while levelName is shown exactly as given.
        viewHolder.levelTipView.setText(String.format(levelTipFormat, item.levelId));
        viewHolder.levelNameView.setText(item.levelName);
        viewHolder.timeView.setText(item.getAddTimeStr());
        viewHolder.contentView.setText(item.getBuilder());

        // The key is this adapter's tag, the position and the author pic string, for example
        // "HuaTiDetailListAdapter2" plus the pic for position 2. recycle() rebuilds the same keys,
        // so both places must go through getImageKey.
        String imageStr = getImageKey(position);
        viewHolder.authorImageView.setTag(imageStr);
        if (item.getAuthorPic() != null) {
            Drawable cachedImage = PublicUtils.getImageLoader(context)
                    .loadDrawable(position, item.getAuthorPic(),
                            new HuaTiDetailImageCallback(this), true,
                            imageStr, true);
            // Here the picture is set as the image content rather than the background. A null
            // result from the loader shows the default author icon until a drawable is available.
            if (cachedImage == null) {
                viewHolder.authorImageView.setImageResource(R.drawable.public_noauthorpic_icon);
            } else {
                viewHolder.authorImageView.setImageDrawable(cachedImage);
            }
        } else {
            viewHolder.authorImageView
                    .setImageResource(R.drawable.public_noauthorpic_icon);
        }

        // The position is stored under R.id.tag_two, separate from the plain tag that holds the
        // image key.
        viewHolder.authorImageView.setTag(R.id.tag_two, position);
        viewHolder.authorImageView.setOnTouchListener(touchListener);
        viewHolder.authorNameView.setTag(R.id.tag_two, position);
        viewHolder.authorNameView.setOnTouchListener(touchListener);

        convertView.setTag(R.id.tag_one, position);
        convertView
                .setOnClickListener(clickListener);

        // Returns the same object as convertView in both branches.
        return pingLunItemView;
    }

    /**
     * Returns "" when the position is at or past getCount(). A null author pic is appended as
     * "null".
     */
    final String getImageKey(int position) {
        String tempUrl = "";
        if (position < getCount()) {
            PingLunItemBean item = getItem(position);
            StringBuffer sbTempUrl = new StringBuffer(tag);
            sbTempUrl.append(position).append(item.getAuthorPic());
            tempUrl = sbTempUrl.toString();
        }
        return tempUrl;
    }

    public void recycle() {
        for (int i = 0; i < getCount(); i++) {
            PublicUtils.getImageLoader(context).recycle(getImageKey(i));
        }
    }

    static class HuaTiDetailViewHolder {
        TextView typeView;
        TextView zanTipView;
        TextView zanAddTipView;
        TextView authorNameView;
        TextView timeView;
        TextView contentView;
        RoundedImageView authorImageView;
        View zanLayout;
        ImageView zanImageView;
        TextView levelTipView;
        TextView levelNameView;
        View rewardLayout;
        TextView rewardView;
    }

    class HuaTiDetailClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag(R.id.tag_one);
        }

    }

    class HuaTiDetailTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // message 8 asks the handler to open the author's user center
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (handler != null) {
                    handler.sendMessage(handler.obtainMessage(8,
                            v.getTag(R.id.tag_two)));
                }
            }
            // Returning true for every event, including ACTION_DOWN, keeps the gesture's later
            // events coming, so ACTION_UP reaches this listener. It also means these views consume
            // all of their touches.
            return true;
        }

    }
}

/*
 * Builds a share message for a card reading and sends it, adding a snapshot of the card image when
 * one can be saved. onClick joins every InfoBeanItem title and content, then appends two localized
 * strings and a download address. It then tries to write the header view's card image as a PNG
 * under PublicUtils.PIC_DIR. Only the text is sent when there is no header view or picture
 * directory, no snapshot, or the file cannot be opened.
 */
package com.galnovel.zyytarot.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.TarotView;
import com.galnovel.zyytarot.beans.InfoBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;
import com.tarot.tarotreading.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

class ShareClickListener implements View.OnClickListener {
    /**
     * Supplies the activity used for resources and sending, and the header view that holds the
     * card image.
     */
    final InfoShowUtils utils;
    private final InfoBean bean;
    ShareClickListener(InfoShowUtils utils, final InfoBean bean) {
        this.utils = utils;
        this.bean = bean;
    }
    @Override
    public void onClick(View v) {
        StringBuffer text = new StringBuffer();
        for(int i = 0; i < bean.getInfoItems().size(); i++) {
            InfoBeanItem item = bean.getInfoItems().get(i);
            text.append(item.getTitle()).append("\n\n")
                .append(item.getContent()).append("\n\n");
        }
        text.append(utils.activity.getResources().getString(R.string.tarot_share_logo)).append("\n")
            .append(utils.activity.getResources().getString(R.string.tarot_download_info))
            .append("http://download.example/perfecttarot/").append("\n\n");
        Bitmap share = null;
        if(utils.headerView != null && PublicUtils.PIC_DIR != null) {
            // The drawing cache captures the card as it is currently rendered; the cast requires
            // card_imageview to be a TarotView.
            TarotView view = (TarotView)utils.headerView.findViewById(R.id.card_imageview);
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            share = view.getDrawingCache();
            // When getIsUp() is 0, Utils.bitmapRotation turns the snapshot 180 degrees before it
            // is saved.
            if(bean.getIsUp() == 0) {
                share = Utils.bitmapRotation(share, 180);
            }
            if(share != null) {
                StringBuffer savePic = new StringBuffer(PublicUtils.PIC_DIR);
                // Every share writes the same file name in PIC_DIR, so each share replaces the
                // previous picture.
                savePic.append(File.separator).append("PerfectTarot").append(".png");
                FileOutputStream out;
                try{
                out = new FileOutputStream(savePic.toString());
                share.compress(Bitmap.CompressFormat.PNG, 80, out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Setting the path to null sends the share down the text-only branch below.
                    savePic = null;
                }
                if(savePic != null) {
                    PublicUtils.sendTextAndPic(utils.activity,text.toString(), savePic.toString());
                } else {
                    PublicUtils.sendText(utils.activity,text.toString());
                }
            } else {
                PublicUtils.sendText(utils.activity,text.toString());
            }
        } else {
            PublicUtils.sendText(utils.activity,text.toString());
        }
    }
}

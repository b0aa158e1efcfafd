/*
 * Handles clicks on the begin screen's action views by reading an integer tag stored under
 * R.id.tag_one. Tag 0 builds a ShareItem for the activity's current TiBean and passes it to the
 * activity's share method. Tag 1 opens TiActivity with that bean under "item" and style 3. Tag 2
 * passes the bean and the activity's handler to PsyUtils.shouCangAction.
 */
package com.galnovel.fortunepsy;

import android.content.Intent;
import android.view.View;

import com.galnovel.publicsocial.ShareItem;

class TiBeginActionClickListener implements View.OnClickListener{
    final TiBeginActivity beginActivity;
    

    TiBeginActionClickListener(TiBeginActivity beginActivity) {
      this.beginActivity = beginActivity;
  }

  @Override
  public void onClick(View v) {
      // The cast unboxes the tag, so a view without a tag under this id throws here. Values other
      // than 0, 1 and 2 do nothing.
      int action = (Integer)v.getTag(R.id.tag_one);
      if(action == 0){
          ShareItem item = new ShareItem(6);
          item.setContentid(beginActivity.tiBean.tiId);
          item.setTitle(beginActivity.getResources().getString(R.string.psy_share_title));
          // The format string is filled with the app name, then biaoti, then tiId, in that order.
          item.setContent(String.format(beginActivity.getResources().getString(R.string.psy_share_content),
                  beginActivity.getResources().getString(R.string.app_name),
                  beginActivity.tiBean.biaoti,
                  beginActivity.tiBean.tiId));
          beginActivity.share(item);
      }else if(action == 1){
          Intent intent = new Intent();
          intent.setClass(beginActivity,TiActivity.class);
          intent.putExtra("item", beginActivity.tiBean);
          intent.putExtra("style", 3);
          beginActivity.startActivity(intent);
      }else if(action ==2){
          //收藏
          PsyUtils.shouCangAction(beginActivity, beginActivity.tiBean, beginActivity.handler);
      }
     
  }}

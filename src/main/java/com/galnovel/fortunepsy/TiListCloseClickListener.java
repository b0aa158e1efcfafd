/*
 * Click listener that finishes the list activity it was given, closing that screen on any click.
 */
package com.galnovel.fortunepsy;

import android.view.View;

class TiListCloseClickListener implements View.OnClickListener{
    final TiListActivity listActivity;

    TiListCloseClickListener(TiListActivity listActivity) {
      this.listActivity = listActivity;
  }

  @Override
  public void onClick(View v) {
      listActivity.finish();        
     
  }}

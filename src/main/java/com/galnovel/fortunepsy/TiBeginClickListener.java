/*
 * Click listener that calls showMenu on the begin activity it was built with, whichever view is
 * clicked.
 */
package com.galnovel.fortunepsy;

import android.view.View;

class TiBeginClickListener implements View.OnClickListener{
    final TiBeginActivity beginActivity;

    TiBeginClickListener(TiBeginActivity beginActivity) {
      this.beginActivity = beginActivity;
  }

  @Override
  public void onClick(View v) {
      beginActivity.showMenu();        
     
  }}

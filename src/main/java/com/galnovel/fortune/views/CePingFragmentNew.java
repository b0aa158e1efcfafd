/*
 * Fragment with two header tabs that switch its body between a main content view and a PsyView.
 * onActivityCreated wires the click listeners, each of which gets this fragment, and the menu
 * listener also gets the PsyView. It then calls updateUI(0), so the first tab starts active.
 */
package com.galnovel.fortune.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovel.fortune.R;
import com.galnovel.fortunepsy.views.PsyView;

public class CePingFragmentNew extends Fragment
{

	/**
	 * Index values that updateUI compares against: 0 selects the first tab and 1 the second.
	 */
	public  final int XINGZUO = 0;
	public  final int CESHI = 1;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fortune_cepingitem, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		setupListeners();
	}

	private void setupListeners()
	{
		TextView ceping_textview = (TextView) getView().findViewById(
				R.id.ceping_textview);
		TextView psy_textview = (TextView) getView().findViewById(
				R.id.psy_textview);

		ceping_textview.setOnClickListener(new CePingFirstTabClickListener(this));
		psy_textview.setOnClickListener(new CePingSecondTabClickListener(this));

		updateUI(0);
		
		View public_menu_view = getView().findViewById(
				R.id.public_menu_view);
		PsyView psyview = (PsyView) getView().findViewById(
				R.id.psyview);

		public_menu_view.setOnClickListener(new CePingPsyMenuClickListener(this, psyview));

	}

	/**
	 * Looks up every view again on each call, so it needs getView() to be non-null, which holds
	 * only after onCreateView. Index 0 highlights the first header and shows cepingview, index 1
	 * swaps both the highlight and the body, and any other index leaves the UI unchanged.
	 */
	public void updateUI(int index)
	{
		TextView ceping_textview = (TextView) getView().findViewById(
				R.id.ceping_textview);
		TextView psy_textview = (TextView) getView().findViewById(
				R.id.psy_textview);
		
		// 主内容区
		View cepingview = getView().findViewById(R.id.cepingview);
		View public_psy_view = getView().findViewById(R.id.psyview);
		View public_menu_view = getView().findViewById(
				R.id.public_menu_view);

		if (index == XINGZUO)
		{
			ceping_textview
					.setBackgroundResource(R.drawable.public_topmenu_item_bg);
			ceping_textview.setTextColor(this.getActivity().getResources()
					.getColor(R.color.white));

			psy_textview.setBackgroundDrawable(null);
			psy_textview.setTextColor(this.getActivity().getResources()
					.getColor(R.color.taoluncolor));

			cepingview.setVisibility(View.VISIBLE);
			public_psy_view.setVisibility(View.GONE);
			// On the first tab the menu view is INVISIBLE rather than GONE, so it keeps its layout
			// space while hidden. It becomes visible only together with the PsyView.
			public_menu_view.setVisibility(View.INVISIBLE);

		}
		else if (index == CESHI)
		{
			ceping_textview.setBackgroundDrawable(null);
			ceping_textview.setTextColor(this.getActivity().getResources()
					.getColor(R.color.taoluncolor));
			
			psy_textview
					.setBackgroundResource(R.drawable.public_topmenu_item_bg);
			psy_textview.setTextColor(this.getActivity().getResources()
					.getColor(R.color.white));


			cepingview.setVisibility(View.GONE);
			public_psy_view.setVisibility(View.VISIBLE);
			public_menu_view.setVisibility(View.VISIBLE);
		}
	}



    
}

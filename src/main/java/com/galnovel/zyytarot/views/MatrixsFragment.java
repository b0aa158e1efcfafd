/*
 * Shows a list of tarot spreads read from the app's assets. setupList, run from onActivityCreated,
 * binds an empty DivineBean list to the ListView through TartorMatrixListAdapter. initMatrix must
 * be called after that to fill the same list: it reads one asset folder per entry of
 * Utils.sMatrixDirName and parses each file into a DivineBean with its CardBeans. Tapping a row
 * opens TarotMatrixDetailActivity with that spread's folder and file name.
 */
package com.galnovel.zyytarot.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.MatrixImageView;
import com.galnovel.zyytarot.TarotMatrixDetailActivity;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.utils.Utils;
import com.tarot.tarotreading.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;

public class MatrixsFragment extends Fragment {
	/**
	 * Null until setupList runs; the adapter is built on this same list object, so initMatrix
	 * fills the list the adapter reads.
	 */
	private ArrayList<DivineBean> matrices = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tartor_matrix_main, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The list is set up here rather than in onCreateView because getView() returns the
		// inflated layout only after onCreateView has returned.
		setupList();
	}
	
	private void setupList() {
		View view = getView();
		matrices = new ArrayList<DivineBean>();
		ListView listView = (ListView)view.findViewById(R.id.tartor_matrix_listview);
		TartorMatrixListAdapter adapter = new TartorMatrixListAdapter(getActivity(), matrices);
		listView.setAdapter(adapter);
	}
	
	public void initMatrix(){
        // Spreads load only while the list is empty, so repeated calls do not add them twice.
        if(matrices.size() == 0){
        	for(int i = 0; i < Utils.sMatrixDirName.length; i++){
        		loadMatrixFile(matrices,i);
        	}
        }
    }
	
	private void loadMatrixFile(ArrayList<DivineBean> matrixBean,int dir){
        try {
        	// The folder path is Utils.sMatrixName, "/", then one Utils.sMatrixDirName entry; each
        	// file listed in that folder becomes one DivineBean.
        	StringBuffer filePath = new StringBuffer(Utils.sMatrixName);
        	filePath.append("/").append(Utils.sMatrixDirName[dir]);
            String files[] = getResources().getAssets().list(filePath.toString());
            for (int i = 0; i < files.length; i++) {
            	StringBuffer onePath = new StringBuffer(filePath.toString());
            	onePath.append("/").append(files[i]);
            	InputStream is = getResources().getAssets().open(onePath.toString());
                InputStreamReader reader = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(reader);
                StringBuffer fileContent = new StringBuffer();
                String str = br.readLine();
                // Lines are joined without separators, so line breaks inside a file are dropped
                // before parsing.
                while(str != null) {
                	fileContent.append(str);
                	str = br.readLine();
                }
                
                DivineBean divine = new DivineBean();
                divine.setMatrixFileName(files[i]);
                divine.setMatrixIndex(dir);
                //////////////////////index///////////////
                int index = Integer.parseInt(files[i].substring(0, files[i].indexOf(".")));
                // The index is the integer before the first '.' in the file name, e.g. "3.txt"
                // gives 3; a name without a '.' makes substring throw, which ends loading for the
                // rest of this folder.
                divine.setIndex(index);
                //////////////////////file name///////////////
                divine.setFileName(files[i]);
                // Splitting on U+25B3 gives the fields used here: [0] the name, [1] the card list
                // and [2] the Jianjie text; fewer fields throw and end this folder's loading.
                String[] fileDatas = fileContent.toString().split("\u25b3");
                //////////////////////name/////////////////////
                if(PublicUtils.YUYAN == 0) {
                	// When PublicUtils.YUYAN is 0, each text field of the spread and its cards
                	// goes through PublicUtils.toLong; otherwise the raw text is kept.
                	divine.setName(PublicUtils.toLong(fileDatas[0]));
                } else {
                	divine.setName(fileDatas[0]);
                }
                
                if(PublicUtils.YUYAN == 0) {
                	divine.setJianjie(PublicUtils.toLong(fileDatas[2]));
                } else {
                	divine.setJianjie(fileDatas[2]);
                }
                
                String[] tarotContent = fileDatas[1].split("#");
                for(int j = 0;j < tarotContent.length; j++){
                	String[] cardInfo = tarotContent[j].split("@");
                	CardBean card = new CardBean();
                	card.setCardIndex(Integer.parseInt(cardInfo[0]));
                	if(PublicUtils.YUYAN == 0) {
                		card.setBiaoti(PublicUtils.toLong(cardInfo[1]));
                	} else {
                		card.setBiaoti(cardInfo[1]);
                	}
                	if(PublicUtils.YUYAN == 0) {
                		card.setContent(PublicUtils.toLong(cardInfo[2]));
                	} else {
                		card.setContent(cardInfo[2]);
                	}
                	card.setLocationX(Float.parseFloat(cardInfo[3]));
                	card.setLocationY(Float.parseFloat(cardInfo[4]));
                	card.setQueding(Integer.parseInt(cardInfo[5]));
                	divine.getCards().add(card);
                }
                
                matrixBean.add(divine);
                // Each spread's cards are sorted with CardBeanComparator as soon as the spread is
                // added.
                Collections.sort(divine.getCards(), new CardBeanComparator(this));
            }
            // After each folder, the whole list is sorted again, including spreads from earlier
            // folders, so it stays ordered by DivineBeanComparator.
            Collections.sort(matrixBean, new DivineBeanComparator(this));
        } catch (Exception e) {
        	// A read or parse error is only logged, and the spreads added before the failure stay
        	// in the list.
        	e.printStackTrace();
        }
    }

	/**
	 * Caches a row's child views so that recycled rows skip repeated findViewById calls.
	 */
	static class MatrixViewHolder {
		MatrixImageView image;
		TextView title;
		TextView subtitle;
		View divider;
		View helper;
	}
	
	/**
	 * Binds each DivineBean to a row that shows its card layout drawing, a bracketed type label
	 * followed by the name, and its Jianjie text.
	 */
	public class TartorMatrixListAdapter extends ArrayAdapter<DivineBean> {
        private Context context = null;
        private LayoutInflater inflater;
        /**
         * All rows share one click listener; the position stored under R.id.tag_one tells it which
         * spread was tapped.
         */
        private MatrixItemClickListener holder = null;
        public TartorMatrixListAdapter(Context context, ArrayList<DivineBean> array) {
            super(context, 0, array);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            holder = new MatrixItemClickListener();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            MatrixViewHolder holder;

            if (convertView == null) {
                holder = new MatrixViewHolder();
                convertView = inflater.inflate(R.layout.tartor_matrix_item, null);
                holder.image = (MatrixImageView) convertView.findViewById(R.id.imageview);
                holder.title = (TextView) convertView.findViewById(R.id.info_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.info_tip);
                holder.divider = convertView.findViewById(R.id.devider);
                holder.helper = convertView.findViewById(R.id.tarot_listview_helper);
                convertView.setTag(holder);  
            } else {
                holder = (MatrixViewHolder) convertView.getTag();
            }
            
            // The helper view shows only on the first row.
            if(position == 0) {
            	holder.helper.setVisibility(View.VISIBLE);
            } else {
            	holder.helper.setVisibility(View.GONE);
            }
            holder.image.setCardBeans(getItem(position).getCards());
            holder.image.invalidate();
            
            StringBuffer titleSb = new StringBuffer();
            // The label is taken from R.array.tarotmatrix_types at the spread's matrix index, e.g.
            // index 1 and name N give "[<entry 1>]N".
            titleSb.append("[").append(context.getResources().getStringArray(R.array.tarotmatrix_types)[getItem(position).getMatrixIndex()]).append("]");
            titleSb.append(getItem(position).getName());
            holder.title.setText(titleSb.toString());
            holder.subtitle.setText(getItem(position).getJianjie());
            
            // The position is stored on every bind because recycled views are reused for other
            // positions.
            convertView.setTag(R.id.tag_one, position);
            convertView.setOnClickListener(this.holder);

            return convertView;
        }
        
        class MatrixItemClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                Integer position = (Integer) v.getTag(R.id.tag_one);
                DivineBean divine = (DivineBean) getItem(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), TarotMatrixDetailActivity.class);
                // The extras carry the folder name from Utils.sMatrixDirName, the file name, and
                // type 0.
                intent.putExtra("matrixnamekey", Utils.sMatrixDirName[divine.getMatrixIndex()]);
                intent.putExtra("filenamekey", divine.getMatrixFileName());
                intent.putExtra("matrixtypekey", 0);
                getActivity().startActivity(intent);
            }
        }
    }
}

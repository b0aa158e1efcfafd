/*
 * Turns the server's JSON reply for a spread into a DivineBean holding the layout and a map of
 * drawn card types keyed by idx. The matrix object supplies the name, introduction and card
 * positions. The result array supplies each card's name, tag, orientation and info items.
 */
package com.galnovel.zyytarot.utils;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicUtils;
import com.galnovel.zyytarot.CardType;
import com.galnovel.zyytarot.beans.CardBean;
import com.galnovel.zyytarot.beans.DivineBean;
import com.galnovel.zyytarot.beans.InfoBeanItem;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDataer extends HttpRetBean{
	
	public DivineBean mDivineBean = null;
	public HashMap<Integer, CardType> mCardTyps;
	public static final int TAG = 1;
	
	public GameDataer(){
		mDivineBean = new DivineBean();
		mCardTyps = new HashMap<Integer, CardType>();
	}
	
	@Override
	public void analyseBean(byte[] bs) {
		System.out.println("@@@-->>>GameDataer>>>" + new String(bs));
		try {
			String jsonStr = new String(bs);
			jsonStr = PublicUtils.JSONTokener(jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			JSONObject jsonMatrix = jsonObject.getJSONObject("matrix");
			System.out.println("@@@--->>" + jsonMatrix.getString("name"));
			mDivineBean.setName(jsonMatrix.getString("name"));
			mDivineBean.setJianjie(jsonMatrix.getString("jieshao"));
			// Both collections are cleared before they are filled, so a second reply replaces the
			// earlier data rather than adding to it.
			mDivineBean.getCards().clear();
			JSONArray jsCards = jsonMatrix.getJSONArray("cards");
			for(int i=0; i<jsCards.length(); i++){
				CardBean cardBean = new CardBean();
				JSONObject obj = jsCards.getJSONObject(i);
				cardBean.setCardIndex(obj.getInt("idx"));
				cardBean.setBiaoti(obj.getString("desc"));
				cardBean.setContent(obj.getString("tips"));
				// Coordinates and remark arrive as strings and are parsed here, so "12.5" becomes
				// 12.5f; a non-numeric value throws and ends the parse.
				cardBean.setLocationX(Float.parseFloat(obj.getString("x")));
				cardBean.setLocationY(Float.parseFloat(obj.getString("y")));
				cardBean.setQueding(Integer.parseInt(obj.getString("remark")));
				mDivineBean.getCards().add(cardBean);
			}
			
			mCardTyps.clear();
			JSONArray jsCardTyps = jsonObject.getJSONArray("result");
			for(int i=0; i<jsCardTyps.length(); i++){
				CardType ct = new CardType();
				JSONObject obj = jsCardTyps.getJSONObject(i);
				ct.setTypeName(obj.getString("name"));
				// The tag is c followed by the index, so index 7 gives c7.
				ct.setStrTag("c" + String.valueOf(obj.getInt("index")));
				// Server position 1 maps to isUp 0, and any other value, for example 2, maps to 1.
				ct.setIsUp(obj.getInt("position") == 1 ? 0 : 1);
				JSONArray jsonInfoArray = obj.getJSONArray("infos");
				for(int j=0; j<jsonInfoArray.length(); j++){
					JSONObject jo = jsonInfoArray.getJSONObject(j);
					InfoBeanItem ib = new InfoBeanItem();
					ib.setTitle(jo.getString("title"));
					ib.setContent(jo.getString("content"));
					ct.infoBean.getInfoItems().add(ib);
				}
				// Keyed by idx, so when an idx repeats only the later card type is kept.
				mCardTyps.put(obj.getInt("idx"), ct);
			}
		} catch (Exception e) {
			// A failure is only printed, so the beans keep whatever was read before it.
			e.printStackTrace();
		}
		
	}
	
	
}

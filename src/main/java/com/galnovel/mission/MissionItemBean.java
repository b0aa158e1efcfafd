/*
 * Holds one mission row's type, display resources, reward amounts, tip strings and completion
 * flag; initType derives the name and icon resources from the type.
 */
package com.galnovel.mission;

import com.galnovel.wealth.R;

public class MissionItemBean {
	private int type;
	public int nameRes, iconRes;
	public int money, points;
	public String moneyTip, pointsTip, date;
	public boolean isComplete = false;
	
	/**
	 * Used by the XML parser, which sets the type later through initType.
	 */
	public MissionItemBean () {
		
	}
	
	public MissionItemBean(int type) {
		initType(type);
	}
	
	public int getType() {
		return type;
	}
	
	/**
	 * The type is stored before the switch, so getType is correct even for types without a case
	 * here, such as 6 or 11, whose nameRes and iconRes keep their prior values, which are 0 on a
	 * new item.
	 */
	public void initType(int type) {
		this.type = type;
		switch (type) {
		case 1:
			this.nameRes = R.string.mission_open;
			this.iconRes = R.drawable.mission_open;
			break;
		case 2:
			this.nameRes = R.string.mission_fatie;
			this.iconRes = R.drawable.mission_fatie;
			break;
		case 3:
			this.nameRes = R.string.mission_share;
			this.iconRes = R.drawable.mission_share;
			break;
		case 4:
			this.nameRes = R.string.mission_cmt;
			this.iconRes = R.drawable.mission_cmt;
			break;
		case 5:
			this.nameRes = R.string.mission_pinglun_zan;
			this.iconRes = R.drawable.mission_pinglun_zan;
			break;
		case 7:
			this.nameRes = R.string.mission_huati_zan;
			this.iconRes = R.drawable.mission_huati_zan;
			break;
		case 8:
			this.nameRes = R.string.mission_install;
			this.iconRes = R.drawable.mission_install;
			break;
		case 9:
			this.nameRes = R.string.mission_chongzhi;
			this.iconRes = R.drawable.mission_pay;
			break;
		case 10:
			this.nameRes = R.string.mission_newuser;
			this.iconRes = R.drawable.mission_newuser;
			break;
		case 12:
			this.nameRes = R.string.mission_yunshi;
			this.iconRes = R.drawable.mission_yunshi;
			break;
		}
	}
}

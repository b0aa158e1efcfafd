/*
 * Reacts to a pick on a ZiTiBean's radio group by marking the option, updating progress, then
 * showing either the result or the next ZiTiBean.
 */
package com.galnovel.fortunepsy;

import android.widget.RadioGroup;

import com.galnovel.fortunepsy.beans.XuanXiangBean;
import com.galnovel.fortunepsy.beans.ZiTiBean;

/**
 * 子题选项选中监听器
 *
 */
class OptionCheckedListener implements RadioGroup.OnCheckedChangeListener{

	private final TiActivity activity;
	private final ZiTiBean bean;
	
	/**
	 * 构造方法
	 * 
	 * @param _bean 子题实体
	 */
	OptionCheckedListener(TiActivity _activity, ZiTiBean _bean){
		this.activity = _activity;
		this.bean = _bean;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 控制节奏
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// checkedId is used directly as an index into xxList, so the radio buttons' ids must match
		// their option positions.
		XuanXiangBean xxBean = bean.xxList.get(checkedId);
		xxBean.isSelected = true;
		activity.updateProgress(); // 更新进度条
		
		// nextOrder -1 ends the flow; any other value indexes tiBean.zitis, e.g. 2 shows the third
		// entry.
		if (xxBean.nextOrder == -1){ // 结束
			activity.showResult(xxBean);
		}
		else{
			activity.showZiTi(activity.tiBean.zitis.get(xxBean.nextOrder));
		}
	}

}

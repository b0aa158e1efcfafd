/*
 * Holds one wish as sent by the server, plus display values picked at random when the object is
 * built: star picture, junior picture, transparency and rotation. Blessings are counted per
 * planet: zhuFuNum adds up all eight counters, and isJiMan requires each of them to be above zero.
 * updateInfo refreshes the counters, status and expiry from a newer copy. The class is
 * Serializable, so a WishItem can travel as an Intent extra.
 */
package com.galnovel.wish;

import com.galnovel.login.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.Random;

public class WishItem implements Serializable {	
	public boolean shouCanging = false;
	public boolean isEmpty = false;
	public int alpha = 255;
	public float rotate = 0;
	public int wishType = 1;
	public int smallView = 1;
	public int juniorPic = 1;
	public boolean isTwinkle = false;
	
	/**wish-id*/public int id = 0;
	/**wish-内容*/public String content = "";
	/**wish-用户id*/public int userId = 0;
	/**wish-用户名*/public String userName;
	/**wish-用户头像*/public String userPic;
	/**wish-查看次数*/public int lookNum = 0;
	/**wish-祝福数*/public int wishNum = 0;
	/**wish-状态*/public int wishStatus = 1;
	/**水星祝福数*/public int shuixing=0;
	/**金星祝福数*/public int jinxing=0;
	/**地球祝福数*/public int diqiu=0;
	/**火星祝福数*/public int huoxing=0;
	/**木星祝福数*/public int muxing=0;
	/**土星祝福数*/public int tuxing=0;
	/**天王星祝福数*/public int tianwangxing=0;
	/**海王星祝福数*/public int haiwangxing=0;
	/**wish添加时间*/public long addTime = 0;
	/**wish添加时间文字格式*/public String addTimeStr;
	/**wish截止时间*/public long expireTime = 0;/**
	 * 随机头像、位置、状态
	 */
	public WishItem() {
		super();
		initRandomLook();
	}
	/**
	 * 初始化一些随机数据 如：头像、位置、状态
	 */
	private void initRandomLook() {
		
		//随机小星星
		smallView = (int) (Math.random() * 13 + 1);
		juniorPic = (int) (Math.random() * 2 + 1);
		// No parsed type has been set yet, so wishType is still its default of 1 and this branch
		// runs for every new item.
		if(wishType==1){
			// Roughly a one-in-five chance, because a random number from 1 to 5 must equal 1.
			if (((int) (Math.random() * 5 + 1)) == 1) {
				// nextInt(255) gives 0..254, %106 gives 0..105, and adding 150 gives alpha
				// 150..255.
				alpha = (new Random().nextInt(255))%106+150;
			}
			rotate = (float) (Math.random()*360);
		}
	}
	
	/**
	 * 被祝福数
	 * @return
	 */
	public int zhuFuNum(){
		return shuixing+jinxing+diqiu+huoxing+muxing+tuxing+tianwangxing+haiwangxing;
	}
	
	/**
	 * 是否是我的wish
	 * @return
	 */
	public boolean isMyWish(){
		// Only true when a user is logged in and their id equals this wish's userId.
		return UserInfoUtils.isLogined()&&userId==UserInfoUtils.sUserInfo.getUserId();
	}
	
	/**
	 * Leaves id, content, the user fields, addTime and the random look as they are, so an item on
	 * screen keeps its appearance.
	 */
	public void updateInfo(WishItem item){
		lookNum = item.lookNum;
		wishNum = item.wishNum;
		shuixing=item.shuixing;
		jinxing=item.jinxing;
		diqiu=item.diqiu;
		huoxing=item.huoxing;
		muxing=item.muxing;
		tuxing=item.tuxing;
		tianwangxing=item.tianwangxing;
		haiwangxing=item.haiwangxing;
		wishStatus = item.wishStatus;
		expireTime = item.expireTime;
	}
	
	/**
	 * 是否被祝福满了，八大行星全有才算满
	 * @return
	 */
	public boolean isJiMan(){
		return shuixing>0&&jinxing>0&&diqiu>0&&huoxing>0&&muxing>0&&tuxing>0&&tianwangxing>0&&haiwangxing>0;
	}
	
	@Override
	public boolean equals(Object o) {
		// Two items are equal when their ids match.
		WishItem item = (WishItem)o;
		return this.id==item.id;
	}
}

/*
 * Holds one advertised app as read from the ad feed: its texts, reward offer, image and APK file
 * names, plus runtime flags about the local download and the installed package. Image and APK
 * paths are not stored whole; the getters join a root string with a file name, and the banner and
 * icon names are chosen at random from a list when the feed is parsed. It is Serializable so
 * AdDetailActivity can receive it as an Intent extra.
 */
package com.galnovel.adbyzyy;

import java.io.Serializable;
import java.util.Random;

public class AdByZyyBean implements Serializable {
	private int id;
	private String appName;
	private String appVersion;// 比较安装的包版本是否有比当前数据新
	private String appSize;
	private int appLevel;
	private String appPackage;// 包名
	/**
	 * Defaults of 5 money and 10 points stay in place when the feed has no reward_money or
	 * reward_points element, and AdDetailActivity then shows +5 and +10.
	 */
	private int rewardMoney = 5;
	private int rewardPoints = 10;
	/**
	 * AdReceiver reads this to decide whether to request a reward, and its onSuccess sets it to 1.
	 */
	private int rewardStatus = 0;// 0.未领取 1.已领取
	private String oneLineIntro;
	private String briefIntro;
	private String detailIntro;
	private String bannerImageName = null;// 广告图
	private String iconName = null;// 图标
	private String[] screenshots = null;// 截图
	private String apkFileName = null;// 包的地址
	/**
	 * Both roots default to empty, so a path getter yields the bare file name when the feed gives
	 * no root.
	 */
	private String resRoot = "";// 资源的根目录
	private String apkRoot = "";// 包的根目录
	
	/**
	 * These four public flags do not come from the feed; AdDetailActivity.refreshRewardView
	 * recomputes them from the local file and the installed package each time it runs.
	 */
	public boolean isExist = false;//是否下载了
	public String apkLocation = null;//下载后的本地文件
	public boolean needUpgrad = false;//是否需要升级
	public boolean isInstall = false;//是否已经安装

	public int getIsReward() {
		return rewardStatus;
	}

	public void setIsReward(int rewardStatus) {
		this.rewardStatus = rewardStatus;
	}

	public int getRewardMoney() {
		return rewardMoney;
	}

	public void setRewardMoney(int rewardMoney) {
		this.rewardMoney = rewardMoney;
	}

	public int getRewardPoints() {
		return rewardPoints;
	}

	public void setRewardPoints(int rewardPoints) {
		this.rewardPoints = rewardPoints;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public void setAppPackage(String appPackage) {
		this.appPackage = appPackage;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppSize() {
		return appSize;
	}

	public void setAppSize(String appSize) {
		this.appSize = appSize;
	}

	public int getAppLevel() {
		return appLevel;
	}

	public void setAppLevel(int appLevel) {
		this.appLevel = appLevel;
	}

	/**
	 * Fills the first appLevel of five slots with a solid star and the rest with a hollow one, so
	 * level 3 gives ★★★☆☆; levels of 0 or below give five hollow stars and 5 or above gives five
	 * solid ones.
	 */
	public String getAppLevelXing() {
		StringBuffer sb = new StringBuffer();
		for (int i = 1; i <= 5; i++) {
			if (i <= appLevel)
				sb.append("★");
			else
				sb.append("☆");
		}
		return sb.toString();
	}

	public String getYiJuHua() {
		return oneLineIntro;
	}

	public void setYiJuHua(String oneLineIntro) {
		this.oneLineIntro = oneLineIntro;
	}

	public String getJianDuan() {
		return briefIntro;
	}

	public void setJianDuan(String briefIntro) {
		this.briefIntro = briefIntro;
	}

	public String getXiangXi() {
		return detailIntro;
	}

	public void setXiangXi(String detailIntro) {
		this.detailIntro = detailIntro;
	}

	/**
	 * Joins resRoot and the chosen banner name, so root img/ plus b.png gives img/b.png; if
	 * initGuangGaoTu never ran, the name is null and StringBuffer appends the text null.
	 */
	public String getGuangGaoTu() {
		StringBuffer sb = new StringBuffer();
		sb.append(getResRoot()).append(bannerImageName);
		return sb.toString();
	}
	
	/**
	 * Picks one name at random: with three names and a random value of 7, 7 % 3 = 1 selects
	 * images[1]; a null or empty array stores an empty name, so the getter returns the root alone.
	 */
	public void initGuangGaoTu(String[] images){
		if(images!=null && images.length>0){
			Random r = new Random();
			int index = Math.abs(r.nextInt())%images.length;
			bannerImageName = images[index];
		}else{
			bannerImageName = "";
		}
	}

	public String getTuBiao() {
		StringBuffer sb = new StringBuffer();
		sb.append(getResRoot()).append(iconName);
		return sb.toString();
	}
	
	public void initTuBiao(String[] images){
		if(images!=null && images.length>0){
			Random r = new Random();
			int index = Math.abs(r.nextInt())%images.length;
			iconName = images[index];
		}else{
			iconName = "";
		}
	}

	public String[] getJieTus() {
		return screenshots;
	}

	public void setJieTus(String[] screenshots) {
		this.screenshots = screenshots;
	}

	/**
	 * AdDetailActivity turns this joined path into the local file location that it checks for an
	 * existing download.
	 */
	public String getApkPath() {
		StringBuffer sb = new StringBuffer();
		sb.append(getApkRoot()).append(apkFileName);
		return sb.toString();
	}

	public void setApkPath(String apkFileName) {
		this.apkFileName = apkFileName;
	}

	public String getResRoot() {
		return resRoot;
	}

	public void setResRoot(String resRoot) {
		this.resRoot = resRoot;
	}

	public String getApkRoot() {
		return apkRoot;
	}

	public void setApkRoot(String apkRoot) {
		this.apkRoot = apkRoot;
	}
	
	/**
	 * Two beans are equal when their ids match, whatever their other fields hold; ArrayList
	 * lookups such as contains and indexOf rely on this.
	 */
	@Override
	public boolean equals(Object o) {
		AdByZyyBean item = (AdByZyyBean) o;
		return this.getId()==item.getId();
	}
}

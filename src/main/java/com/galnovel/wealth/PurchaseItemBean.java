package com.galnovel.wealth;

/**
 * 充值列表中项目的bean
 * @ClassName: PurchaseItemBean 
 */
public class PurchaseItemBean {
    /**
     * 项目id
     */
    public int id;
    
    /**
     * 项目名称
     */
    public String name;
    
    /**
     * 实际充值金额（元）
     */
    public int realMoney;
    
    /**
     * 项目星币数量（个）
     */
    public int money;
    
    /**
     * 项目获取积分（个）
     */
    public int points;
    
    /**
     * 项目图片url
     */
    public String picURL;
    
    /**
     * 项目图片root
     */
    public String picRoot;
    
    /**
     * 提示中文
     */
    public String realMoneyTipZH;
    
    /**
     * 提示英文
     */
    public String realMoneyTipEN;
    
    /**
     * 是否要求会员
     */
    public int isMemberType = 0;
}

package com.galnovel.wealth;

/**
 * 星币说明bean
 */
public class MoneyInfoBean {
    /**
     * 标题
     */
    public String title;
    
    /**
     * 详细
     */
    public String detail;
}

/*
 * Models one wish entry. QiFuList's parser fills its fields from the server's XML. updateTime then
 * derives the brightness and the remaining days, hours, minutes and seconds from addTime,
 * expireTime and the shared clock QiFuUtils.sNowTime, so that clock must be set before the call.
 * updateInfo refreshes the mutable counters, status and expiry from a newer copy of the same
 * entry, and equals matches entries by id alone.
 */
package com.galnovel.qifu;

import java.io.Serializable;

/**
 * 许愿信息
 */
public class QiFuItem implements Serializable
{
    public int id = 0;//许愿id
    public int type;//许愿类型，1喜2灾3病
    public String content;//许愿内容
    public String userName = null;//许愿人名称
    public int userId;//许愿人Id
    public String userBirthday = null;//用户生日
    public int userSex;//许愿人性别
    public int qiFuStatus = 1;//许愿状态，有效/无效
    public int lookNum = 0;//围观数量
    public int jiaChiNum=0;//加持数量
    public int zhuFuNum=0;//祝福数量
    public int liangDu = 5;//0-5
    public int qiXian=0;//0没；1有
    public int qixianDay=0;
    public int qixianMoney=0;
    public int qiXianIsMember=0;
    public String dengName="";

    public long addTime;//发布时间戳
    public String addTimeStr;//发布时间yyyy-MM-dd
    public String addTimeDetailStr;//发布时间yyyy年MM月dd日 HH:mm
    public long expireTime;//到期时间戳，-1为永久
    public String expireTimeStr;//过期时间yyyy年MM月dd日 HH:mm


    long remainMillis = 0L;
    long remainHours = 0L;
    long remainMinutes = 0L;
    long remainSeconds = 0L;
    long remainDays = 0L;


    /**
     * Recomputes liangDu and the remain* fields from the current QiFuUtils.sNowTime. Call it again
     * whenever that clock or expireTime changes.
     */
    public void updateTime()
    {
        // 亮度按剩余时间占总时长的比例计算，不小于0
        int liangDus=(int) Math.ceil(5 * ((expireTime - QiFuUtils.sNowTime) / (double) (expireTime - addTime)));
        if(liangDus<0)liangDus=0;
        liangDu = liangDus;
        remainMillis = this.expireTime - QiFuUtils.sNowTime;
        if (remainMillis > 0)
        {
            // The difference is split using 86400 per day and 3600 per hour, so the timestamps are
            // in seconds. For 50000 left: days 0, hours 13, minutes 53, seconds 20. For 90000
            // left: days 1 and hours 1, but minutes and seconds are only set when less than a day
            // remains, so they keep their earlier values.
            remainDays = remainMillis / 86400;
            remainHours = (remainMillis % 86400) / 3600;
            if (remainDays <= 0)
            {
                remainHours = (remainMillis % 86400) / 3600;
                remainMinutes = (remainMillis % 86400) % 3600 / 60;
                remainSeconds = (remainMillis % 86400) % 3600 % 60;
            }
        } else
        {
            // At or past expiry every remaining-time part is zeroed, while remainMillis keeps the
            // non-positive difference.
            remainHours = 0L;
            remainMinutes = 0L;
            remainSeconds = 0L;
            remainDays = 0L;
        }
    }

    /**
     * Fills the item with fixed sample content, counts, names and preformatted date strings. It
     * sets no timestamps, so only the string fields describe time here.
     */
    public void initTest()
    {
        id=1;
        type=1;
        content="这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。" +
                "这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。" +
                "这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。" +
                "这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。这里是内容。";
        this.jiaChiNum=3;
        this.zhuFuNum=5;
        this.userName="第二顺位";
        this.userBirthday="2016年-12月-13日 14:55:3";
        this.liangDu=3;
        this.addTimeStr="2016年-12月-18日 14:55:3";
        this.addTimeDetailStr="2016年-12月-18日 14:55:3";
        this.expireTimeStr="2016年-12月-27日 14:55:3";
    }

    /**
     * Two items are equal when their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        return ((QiFuItem)o).id==id;
    }

    /**
     * Copies only the fields that change over an entry's life (counters, status, expiry). Id,
     * content, user data, addTime and liangDu stay as they were.
     */
    public void updateInfo(QiFuItem item)
    {
        this.jiaChiNum=item.jiaChiNum;
        this.zhuFuNum=item.zhuFuNum;
        this.qiFuStatus=item.qiFuStatus;
        this.expireTime=item.expireTime;
        this.expireTimeStr=item.expireTimeStr;
    }
}

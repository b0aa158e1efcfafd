/*
 * Holds one term option (id, name, days, money, tips) parsed by QiFuQiXian, compared by id alone.
 */
package com.galnovel.qifu;

/**
 * 操作延期返回的信息
 */
public class QiFuQiXianInfo 
{
    public int id = 0;
    public String name;
    public int day=0;
    public int money=0;
    public String tip=null;
    public String yanQiTip=null;


    public boolean equals(Object o) {
        return ((QiFuQiXianInfo)o).id==id;
    }
}

package com.galnovel.qifu;

/**
 * 筛选pop菜单项选择监听接口
 */
public interface QiFuPopMenuClickListener
{
    //菜单项选择回调
    public void onItemClick(QiFuMenuItem item);
    //开始搜索回调
    public void beginSearch(String searchStr);
}

package com.galnovel.qifu;

/**
 * pop菜单项Item
 */
public class QiFuMenuItem
{
    public String name = null;// 菜单名
    public int id = 0;// 传递的id tag
    public int index;// 在menu中的index
    public int loadType = 0;//加载类型，-1全部，0首页型，1Tag型
    public boolean isSelected = false;//是否已经选择

    /**
     * Menu items compare by id only, and the unchecked cast throws on another type.
     */
    public boolean equals(Object o)
    {
        return ((QiFuMenuItem) o).id == id;
    }
}

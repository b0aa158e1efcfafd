/*
 * Both checks treat null and an empty string alike as missing, so a paragraph shows a subtitle or
 * picture only when its text is non-empty.
 */
package com.galnovel.fortunenewxinwen;

import java.io.Serializable;

/**
 * Desc	 	: 新闻的一段：可选的小标题、正文和可选的图片地址。随 XinWenItem 一起作为 Intent 的附加数据传递
 */
public class OneItem implements Serializable {
	public String biaoti;
	public String neirong;
	public String tupian;

	public boolean haveBiaoTi() {
		return biaoti != null && !"".equals(biaoti);
	}

	public boolean havePic() {
		return tupian != null && !"".equals(tupian);
	}
}

/*
 * Parses a semicolon-separated payment result string, tagged with a product type, into
 * resultStatus, result, memo and success. It uses the same key={value} extraction as
 * PayOrder.processResult, and getPayResult maps those fields to 1, 2 or 0.
 */
package com.galnovel.alipay;

import android.text.TextUtils;

public class PayResult {
	public int productType = 0;
	public String resultStatus;	//返回码
	public String result;		//返回结果
	public String memo = null;	//返回信息
	public String success = null;//返回值结果
	public PayResult( int productType /** 商品类型 */,String result ){
		super();
		this.productType = productType;
		// A null or empty result leaves every string field null, so getPayResult returns 0.
		if( TextUtils.isEmpty(result)) return;
		
		String[] items;
		items = result.split(";");
		for(String item:items) {
			if(item.startsWith("resultStatus"))
				this.resultStatus = extractValue(item,"resultStatus");
			
			if(item.startsWith("result"))
				this.result = extractValue(item,"result");
			
			if(item.startsWith("memo"))
				this.memo = extractValue(item,"memo");
			
			if(item.startsWith("success"))
				this.success = extractValue(item,"success");
		}
	}
	/**
	 * A result of 1 needs status "9000" together with success "true"; status "8000" on its own
	 * gives 2.
	 */
	public int getPayResult(){
		if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(success, "true")){
			return 1;
		}
		else if (TextUtils.equals(resultStatus, "8000")){
			return 2;
		}else{
			return 0;
		}
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultStatus:").append(this.resultStatus)
		.append(">>\n\n")
		.append("result:").append(this.result)
		.append(">>\n\n")
		.append("memo:").append(this.memo)
		.append(">>\n\n")
		.append("success:").append(this.success)
		.append(">>\n\n")
		;
		return sb.toString();
	}
	private String extractValue(String pSource, String pTag)
	{
		String ret = pSource;
		String sTag = new StringBuilder().append(pTag).append("={").toString();
		int nPos1 = -1, nPos2 = -1;
		nPos1 = ret.indexOf(sTag) + sTag.length();
		nPos2 = ret.lastIndexOf("}");
		// The value runs from just after "tag={" to the last "}" in the item.
		ret = ret.substring(nPos1, nPos2);
		return ret;
	}
}

/*
 * Carries one payment order through two parsing stages. analyseBean parses the server's XML reply
 * into the order fields, and processResult later parses a semicolon-separated result string into
 * resultStatus, result, memo and success. OrderXmlHandler is the SAX content handler that writes
 * each recognised element's text onto its PayOrder. getPayResult reduces the parsed result fields
 * to 1, 2 or 0, and toString dumps them for logging.
 */
package com.galnovel.alipay;

import android.text.TextUtils;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class PayOrder extends HttpRetBean {
	public static final String SUCC = "1";
	/**
	 * orderId, money and points are set from the order_id, money and points elements, and they
	 * stay 0 when those elements are absent.
	 */
	public int orderId = 0;
	public String success = null;
	public int points = 0;
	public String resultStatus = null;
	public String result = null;
	public String memo = null;
	public int money = 0;
	public boolean directly = false;
	
	public int userId;//得到的独立的用户Id
	public int purchaseId;//商品编码Id
	public int buyItemId;//商品详情Id
	public String name;//商品名称
	public String detail;//商品描述
	public int price;//商品价格
	public String orderNo;
	
	public PayOrder()
	{
		
	}
	/**
	 * Only these four fields are set here; the remaining fields are filled later by analyseBean
	 * and processResult.
	 */
	public PayOrder(int userId,boolean directly,int purchaseId,int buyItemId)
	{
		this.userId = userId;
		this.directly = directly;
		this.purchaseId = purchaseId;
		this.buyItemId = buyItemId;
	}
	@Override
	public void analyseBean(byte[] baoshu) {
		OrderXmlHandler xmlHandler = new OrderXmlHandler(this);
		try{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset.
			StringReader sr = new StringReader(new String(baoshu));
			InputSource is = new InputSource(sr);
			XMLReader xmlReader = parser.getXMLReader();
			try{
				// External entities are switched off before parsing; if the parser rejects either
				// feature, parsing still goes ahead without it.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			}catch(SAXException ignored){
				//解析器不支持这些特性
			}
			xmlReader.setContentHandler(xmlHandler);
			xmlReader.parse(is);					
		}catch(Exception e){
			// Any failure, including a NumberFormatException from a numeric element, marks the
			// bean with status "-2".
			setStatus("-2");
			e.printStackTrace();
		}
	}
	/**
	 * 解析服务器返回的订单信息
 	 */
	class OrderXmlHandler extends PublicSaxHandler{
		private String currentTag = "";
		private PayOrder rb = null;
		public OrderXmlHandler(PayOrder rb){
			this.rb = rb;
		}
		@Override
		public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {			
			super.startElement(uri, localName, name, attributes);
			// Only the most recent start tag is kept, and endElement picks the target field by
			// that tag.
			currentTag = localName;
		}
		@Override
		public void endElement(String uri, String localName, String name)throws SAXException {
			String ret = tempBuilder.toString();
			if ("status".equals(currentTag)) {
				 rb.setStatus(ret);
			} else if ("statusTxt".equals(currentTag)) {
				rb.setStatusInfo(ret);
			} else if("order_id".equals(currentTag)){
				rb.orderId = Integer.parseInt(ret);
			}else if("money".equals(currentTag)){
				rb.money = Integer.parseInt(ret);
			}else if("points".equals(currentTag)){
				rb.points = Integer.parseInt(ret);
			}else if("ordername".equals(currentTag)){
				// When PublicUtils.YUYAN is 0 the text is passed through PublicUtils.toLong;
				// otherwise it is stored as received.
				if(PublicUtils.YUYAN==0)
				{
					rb.name = PublicUtils.toLong(ret);
				}
				else
				{
					rb.name = ret;
				}
			}else if("orderdetail".equals(currentTag)){
				if(PublicUtils.YUYAN==0)
				{
					rb.detail = PublicUtils.toLong(ret);
				}
				else
				{
					rb.detail = ret;
				}
			}else if("total_fee".equals(currentTag)){
				rb.price = Integer.parseInt(ret);
			}else if("out_trade_no".equals(currentTag)){
				rb.orderNo = ret;
			}
		}
	}
	public void processResult( String result ){
		// A null or empty string leaves all four result fields unchanged.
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
	public int getPayResult(){
		// TextUtils.equals accepts nulls, so fields that were never parsed fall through to 0.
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
		.append("orderid:").append(this.orderId)
		.append(">>\n\n")
		.append("money:").append(this.money)
		.append(">>\n\n")
		.append("points").append(this.points)
		.append(">>\n\n")
		;
		return sb.toString();
	}
	/**
	 * For "memo={abc}" the tag "memo={" is found at 0, so the start is 6 and the last "}" is at
	 * 10, giving "abc"; taking the last brace keeps any braces inside the value.
	 */
	private String extractValue(String pSource, String pTag)
	{
		String ret = pSource;
		String sTag = new StringBuilder().append(pTag).append("={").toString();
		int nPos1 = -1, nPos2 = -1;
			nPos1 = ret.indexOf(sTag) + sTag.length();
			nPos2 = ret.lastIndexOf("}");
			// An item with no closing brace makes substring throw here, and processResult does not
			// catch it.
			ret = ret.substring(nPos1, nPos2);
		return ret;
	}
}

/*
 * Holds one WeChat payment order parsed from the server's XML reply, both as loose public fields
 * and as a PayReq ready to hand to the WeChat SDK. analyseBean runs a SAX parse whose handler
 * writes the text of each recognised element into this order, so the object is filled in place.
 * Status "-1" comes from OrderResponseHandler on a network failure, "-2" comes from a parse
 * failure here, and SUCC marks an order that WXPayer will pay.
 */
package com.galnovel.wxpay;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;
import com.tencent.mm.sdk.modelpay.PayReq;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class WXPayOrder extends HttpRetBean
{
	// ------------------------STATIC AREA-----------------------------
	/**
	 * 标签（Message.what）
	 */
	public static final int TAG = 1;

	/**
	 * 微信订单状态成功
	 */
	public static final String SUCC = "1";

	// ------------------------NON STATIC AREA-----------------------------
	/**
	 * 微信订单对应的数据
	 */
	public PayReq mPayReq = null;

	/**
	 * 购买ID
	 */
	public int purchaseId;

	/**
	 * 购买项ID
	 */
	public int buyItemId;

	/**
	 * 是否直接购买
	 */
	public boolean directly = false;

	/**
	 * Only the ids and the directly flag are set here; every order field keeps its default until
	 * analyseBean runs.
	 */
	public WXPayOrder(boolean directly, int purchaseId, int buyItemId)
	{
		super();

		// Created up front so the XML handler can write straight into its fields.
		mPayReq = new PayReq();
		this.directly = directly;
		this.purchaseId = purchaseId;
		this.buyItemId = buyItemId;
	}

	@Override
	public void analyseBean(byte[] bytes)
	{
		// The handler is given this order, so parsing fills this object instead of returning a new
		// one.
		OrderXmlHandler saxHandler = new OrderXmlHandler(this);

		try
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			// The bytes are decoded with the platform default charset.
			StringReader sr = new StringReader(new String(bytes));
			InputSource is = new InputSource(sr);
			XMLReader reader = saxParser.getXMLReader();
			reader.setContentHandler(saxHandler);
			reader.parse(is);
		}
		catch (Exception e)
		{
			// Any exception lands here and marks the order "-2", including a NumberFormatException
			// from a non-numeric order_id, money, points or total_fee; fields set before the
			// failure keep their values.
			setStatus("-2");
			e.printStackTrace();
		}
	}

	/**
	 * 增加自定义的XmlHandler解析Xml
	 * 
	 */
	class OrderXmlHandler extends PublicSaxHandler
	{
		private String currentElement = "";
		private WXPayOrder order = null;

		public OrderXmlHandler(WXPayOrder order)
		{
			super();
			this.order = order;
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
		{
			super.startElement(uri, localName, qName, attributes);
			// Remembered so that endElement knows which field the collected text belongs to.
			currentElement = localName;
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException
		{
			// The text gathered by PublicSaxHandler for the element.
			String tempStr = tempBuilder.toString();

			if ("status".equals(currentElement))
			{
				order.setStatus(tempStr);
			}
			else if ("statusTxt".equals(currentElement))
			{
				order.setStatusInfo(tempStr);
			}
			else if ("appid".equals(currentElement))
			{
				// Each of the seven signing fields goes both into a public field and into mPayReq,
				// and mPayReq is what WXPayer sends to the SDK.
				order.appid = tempStr;
				order.mPayReq.appId = tempStr;
			}
			else if ("partnerid".equals(currentElement))
			{
				order.partnerid = tempStr;
				order.mPayReq.partnerId = tempStr;
			}
			else if ("package".equals(currentElement))
			{
				order.packageValue = tempStr;
				order.mPayReq.packageValue = tempStr;
			}
			else if ("prepayid".equals(currentElement))
			{
				order.prepayid = tempStr;
				order.mPayReq.prepayId = tempStr;
			}
			else if ("noncestr".equals(currentElement))
			{
				order.noncestr = tempStr;
				order.mPayReq.nonceStr = tempStr;
			}
			else if ("timestamp".equals(currentElement))
			{
				order.timestamp = tempStr;
				order.mPayReq.timeStamp = tempStr;
			}
			else if ("sign".equals(currentElement))
			{
				order.sign = tempStr;
				order.mPayReq.sign = tempStr;
			}
			else if ("order_id".equals(currentElement))
			{
				// Numeric elements go through Integer.parseInt, so text such as "12a" throws, and
				// the whole parse then ends with status "-2".
				order.orderId = Integer.parseInt(tempStr);
			}
			else if ("money".equals(currentElement))
			{
				order.money = Integer.parseInt(tempStr);
			}
			else if ("points".equals(currentElement))
			{
				order.points = Integer.parseInt(tempStr);
			}
			else if ("ordername".equals(currentElement))
			{
				// When PublicUtils.YUYAN equals 0 the text passes through PublicUtils.toLong; any
				// other value keeps the text as received.
				if (PublicUtils.YUYAN == 0)
				{
					order.name = PublicUtils.toLong(tempStr);
				}
				else
				{
					order.name = tempStr;
				}
			}
			else if ("orderdetail".equals(currentElement))
			{
				if (PublicUtils.YUYAN == 0)
				{
					order.detail = PublicUtils.toLong(tempStr);
				}
				else
				{
					order.detail = tempStr;
				}
			}
			else if ("total_fee".equals(currentElement))
			{
				order.price = Integer.parseInt(tempStr);
			}
			else if ("out_trade_no".equals(currentElement))
			{
				order.orderNo = tempStr;
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Lists only the PayReq fields, each written as name:value followed by >>>.
		sb.append("appid:").append(mPayReq.appId).append(">>>").append("partnerid:")
			.append(mPayReq.partnerId).append(">>>").append("package:")
			.append(mPayReq.packageValue).append(">>>").append("prepayid:")
			.append(mPayReq.prepayId).append(">>>").append("noncestr:")
			.append(mPayReq.nonceStr).append(">>>").append("timestamp:")
			.append(mPayReq.timeStamp).append(">>>").append("sign:").append(mPayReq.sign)
			.append(">>>");
		return sb.toString();
	}

	public int orderId;

	public int money;

	public int points;

	public int userId;

	public String appid;

	public String noncestr;

	public String packageValue;

	public String partnerid;

	public String prepayid;

	public String sign;

	public String timestamp;

	public String name;

	public String detail;

	public int price;

	public String orderNo;
}

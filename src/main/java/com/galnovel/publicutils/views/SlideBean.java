/*
 * Parses an XML reply into a status, a status text, a picture root and a list of slide entries.
 * analyseBean runs a SAX parse with a nested handler. The handler writes each element's text
 * either into the bean or into the entry opened by the latest item element. Any exception sets the
 * status to "-2".
 */
package com.galnovel.publicutils.views;

import com.galnovel.publicutils.HttpRetBean;
import com.galnovel.publicutils.PublicSaxHandler;
import com.galnovel.publicutils.PublicUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SlideBean extends HttpRetBean
{
	public static final int TAG = 1;
	
	public static final String SUCC = "1";
	
	/**
	 * Filled in document order, one entry per closed item element; entries added before an error
	 * stay in the list.
	 */
	public ArrayList<SlideItemBean> itemBeans = new ArrayList<SlideItemBean>();
	
	public String picRoot;
	
	public class SlideItemBean
	{
		public int id;
		public String detail;
		public int type;
		public String picDir;
		public String helpInfo;
		public String extra;
		/**
		 * Stays 0 when an entry has no is_needlogin element.
		 */
		public int isNeedLogin = 0;
	}

	@Override
	public void analyseBean(byte[] bytes)
	{
		SlideSaxHandler saxHandler = new SlideSaxHandler(this);
		try
		{
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();

			// new String(bytes) decodes with the platform default charset.
			StringReader stringReader = new StringReader(new String(bytes));
			InputSource inputSource = new InputSource(stringReader);

			XMLReader xr = sp.getXMLReader();
			xr.setContentHandler(saxHandler);
			xr.parse(inputSource);
		} catch (Exception e)
		{
			e.printStackTrace();
			// NumberFormatException from Integer.parseInt in the handler propagates out of parse
			// and ends here too.
			this.setStatus("-2");
		}
	}

	class SlideSaxHandler extends PublicSaxHandler
	{
		private String currentTag = "";
		private SlideBean bean = null;
		private SlideItemBean currentItem = null;

		public SlideSaxHandler(SlideBean slideBean)
		{
			this.bean = slideBean;
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException
		{
			super.startElement(uri, localName, qName, attributes);
			// currentTag is only replaced when the next element starts, so endElement sees the
			// most recently opened element, not necessarily the closing one.
			currentTag = localName;
			if ("item".equals(currentTag))
			{
				currentItem = new SlideItemBean();
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException
		{
			String content = tempBuilder.toString();

			// status and statusTxt are tested first because they go to the bean and need no
			// current entry.
			if ("status".equals(currentTag))
			{
				bean.setStatus(content);
			} 
			else if ("statusTxt".equals(currentTag))
			{
				bean.setStatusInfo(content);
			} 
			else
			{
				if ("id".equals(currentTag))
				{
					currentItem.id = Integer.parseInt(content);
				} else if ("detail".equals(currentTag))
				{
					if (PublicUtils.YUYAN == 0)
					{
						// With YUYAN at 0 the text is passed through PublicUtils.toLong before
						// being stored.
						currentItem.detail = PublicUtils.toLong(content);
					} else
					{
						currentItem.detail = content;
					}
				} else if ("type".equals(currentTag))
				{
					currentItem.type = Integer.parseInt(content);
				} else if ("picroot".equals(currentTag))
				{
					bean.picRoot = content;
				} else if ("pic".equals(currentTag))
				{
					currentItem.picDir = content;
				} else if ("helpinfo".equals(currentTag))
				{
					currentItem.helpInfo = content;
				}
				else if ("extra".equals(currentTag))
				{
					currentItem.extra = content;
				}
				else if ("is_needlogin".equals(currentTag))
				{
					currentItem.isNeedLogin = Integer.parseInt(content);
				}
			}

			// localName is used rather than currentTag, because when item closes currentTag still
			// holds its last child's name.
			if ("item".equals(localName))
			{
				bean.itemBeans.add(currentItem);
			}
		}
	}
}

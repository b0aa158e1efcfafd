/*
 * Holds the result of a reward request and fills itself from the XML reply. analyseBean runs a SAX
 * parse whose inner handler copies each known element's text into this bean's status, money,
 * points, level, help and membership fields. Any setup, XML or number error sets status to -2. The
 * constructor records the reward type, help id and two callbacks.
 */
package com.galnovel.reward;

import android.content.DialogInterface;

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

/**
 * 奖励的返回Bean
 * 
 * 
 */
public class RewardBean extends HttpRetBean {
    /**
     * 某项奖励已经完成了，返回码
     */
    public static final String REWAEDED = "3";
    /**
     * 奖励成功
     */
    public static final String SUCC = "2";
    /**
     * 用户当前金币总数
     */
    public int userMoney;
    /**
     * 用户当前积分数总数
     */
    public int userPoints;
    /**
     * 奖励日期
     */
    public String rewardDate;
    /**
     * 奖励类型
     */
    public int rewardType;
    /**
     * 奖励金币数量
     */
    public int rewardMoney;
    /**
     * 奖励积分数
     */
    public int rewardPoints;
    /**
     * 用户等级
     */
    public int userLevel = 1;
    /**
     * 等级名称
     */
    public String levelName = "";
    /**
     * 是否是成员
     */
    public int isMemberType = 0;
    /**
     * Starts as the help id given to the constructor, and is overwritten when the reply contains a
     * help_id element.
     */
    public int helpId;
    /**
     * 取得奖励的监听器
     */
    public OnResultListener mResultListener = null;
    /**
     * 对话框dismiss监听器
     */
    public DialogInterface.OnDismissListener mOnDismissListener = null;
    /**
     * 标记
     */
    public final static int TAG = 1;

    /**
     * Callback type stored in mResultListener; nothing in this class invokes it.
     */
    public interface OnResultListener {
	/**
	 * 成功获取奖励
	 * 
	 * @param userMoney
	 */
	public void onSuccess(int userMoney);

	/**
	 * 请求失败
	 */
	public void onFail();
    }

    /**
     * Sax解析
     * 
     * 
     */
    class RewardSaxHandler extends PublicSaxHandler {
	/**
	 * Local name of the most recently started element. endElement dispatches on this value, not on
	 * its own localName argument.
	 */
	private String tagName = "";
	private RewardBean bean = null;

	public RewardSaxHandler(RewardBean bean) {
	    this.bean = bean;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
		Attributes attributes) throws SAXException {
	    super.startElement(uri, localName, qName, attributes);
	    tagName = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
		throws SAXException {
	    // The value is whatever text tempBuilder holds at the moment the element closes.
	    String value = tempBuilder.toString();
	    if ("status".equals(tagName)) {
		bean.setStatus(value);
	    } else if ("statusTxt".equals(tagName)) {
		bean.setStatusInfo(value);
	    } else if ("u_money".equals(tagName)) {
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text. The
		// exception escapes parse, and analyseBean catches it and sets status to -2.
		bean.userMoney = Integer.parseInt(value);
	    } else if ("u_points".equals(tagName)) {
		bean.userPoints = Integer.parseInt(value);
	    } else if ("reward_date".equals(tagName)) {
		bean.rewardDate = value;
	    } else if ("reward_type".equals(tagName)) {
		bean.rewardType = Integer.parseInt(value);
	    } else if ("reward_money".equals(tagName)) {
		bean.rewardMoney = Integer.parseInt(value);
	    } else if ("reward_points".equals(tagName)) {
		bean.rewardPoints = Integer.parseInt(value);
	    } else if ("level_id".equals(tagName)) {
		bean.userLevel = Integer.parseInt(value);
	    } else if ("level_name".equals(tagName)) {
		// When PublicUtils.YUYAN is 0, the level name goes through PublicUtils.toLong before it is
		// stored; any other value stores the text unchanged.
		if (PublicUtils.YUYAN == 0) {
		    bean.levelName = PublicUtils.toLong(value);
		} else {
		    bean.levelName = value;
		}
	    } else if ("help_id".equals(tagName)) {
		bean.helpId = Integer.parseInt(value);
	    } else if ("is_membertype".equals(tagName)) {
		bean.isMemberType = Integer.parseInt(value);
	    }
	}
    }

    /**
     * Only rewardType, helpId and the two listeners are set here. The other fields keep their
     * defaults until analyseBean fills them from a reply.
     */
    public RewardBean(int rewardType, int pId, OnResultListener resultListener,
	    DialogInterface.OnDismissListener onDismissListener) {
	super();
	this.rewardType = rewardType;
	this.mResultListener = resultListener;
	this.mOnDismissListener = onDismissListener;
	this.helpId = pId;
    }

    @Override
    public void analyseBean(byte[] data) {
	// The handler writes directly into this bean, so fields already parsed keep their values even
	// if parsing fails later.
	RewardSaxHandler saxHandler = new RewardSaxHandler(this);
	try {
	    SAXParserFactory factory = SAXParserFactory.newInstance();
	    SAXParser saxParser = factory.newSAXParser();
	    // 转换字符串
	    StringReader read = new StringReader(new String(data));
	    InputSource source = new InputSource(read);
	    XMLReader xmlReader = saxParser.getXMLReader();
	    // 禁止解析外部实体
	    try {
		// Disables external general and parameter entities. If the parser rejects a feature it
		// throws, and the inner catch ignores that so parsing still goes ahead.
		xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
		xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    } catch (Exception ignored) {
		// 解析器不支持时忽略
	    }
	    xmlReader.setContentHandler(saxHandler);
	    xmlReader.parse(source);
	} catch (Exception e) {
	    // Status -2 marks a reply that could not be parsed, whether from parser setup, malformed
	    // XML or a bad number.
	    setStatus("-2");
	    e.printStackTrace();
	}
    }
}

/*
 * Nothing here sets the fields, so each getter gives null or false.
 */
package com.db.ta.sdk.http;

/** Stand-in for the Tuia ad SDK: no ad server here; every ad reports that none came. */
public class TmResponse extends BaseResponse {
	private String img_url;
	private boolean ad_close_visible;
	private boolean ad_icon_visible;
	private String request_id;
	private String data1;
	private String data2;
	private String click_url;
	private String adslot_id;
	private String activity_id;

	public String getImg_url() { return img_url; }
	public boolean isAd_close_visible() { return ad_close_visible; }
	public boolean isAd_icon_visible() { return ad_icon_visible; }
	public String getRequest_id() { return request_id; }
	public String getData1() { return data1; }
	public String getData2() { return data2; }
	public String getClick_url() { return click_url; }
	public String getAdslot_id() { return adslot_id; }
	public String getActivity_id() { return activity_id; }

	public static class ResponseParser {
	}
}

package com.galnovel.server;

/** Builds a compact XML reply (no white space between tags): the app's parsers read the text of the last opened tag. */
public final class Xml {
	private final StringBuilder builder = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><root>");

	public static Xml status(String status, String statusTxt) {
		return new Xml().tag("status", status).tag("statusTxt", statusTxt);
	}

	public Xml tag(String name, Object value) {
		return open(name).text(value).close(name);
	}

	public Xml open(String name) {
		builder.append('<').append(name).append('>');
		return this;
	}

	public Xml close(String name) {
		builder.append("</").append(name).append('>');
		return this;
	}

	private Xml text(Object value) {
		builder.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		return this;
	}

	@Override
	public String toString() {
		return builder + "</root>";
	}
}

/*
 * Fetches the channel's config XML over HTTP, parses it with SAX into a ConfigBean, and reports
 * the result through the given Handler. run() does blocking network I/O, so it has to run off
 * Android's main thread. The Handler receives its messages on its own looper. ConfigHandler fills
 * the bean during the parse, and haveNewVersion() is checked only after parse() returns.
 */
package com.galnovel.publicutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class ConfigFetchTask implements Runnable {
	private final Context context;
	private final Handler handler;

	public ConfigFetchTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			ConfigBean bean = new ConfigBean(context);
			// The URL joins the helper domain, the channel from PublicUtils and the fixed version
			// v4 into a config query.
			String path = "http://" + HttpUtils.sDomainHelperName + "/config/?channel="
					+ PublicUtils.getChannel(context)
					+ "&version=v4";
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(5000);
			conn.setRequestMethod("GET");
			InputStream inputStream = conn.getInputStream();
			// The bean is passed in here, so the SAX callbacks write straight into the object that
			// is later sent to the Handler.
			ConfigHandler handler2 = new ConfigHandler(context, bean);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			SAXParser saxParser = factory.newSAXParser();
			InputSource inputSource = new InputSource(inputStream);
			XMLReader reader = saxParser.getXMLReader();
			// external entities are never resolved
			reader.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// An empty reader makes every external entity reference expand to nothing
					// instead of loading a resource.
					return new InputSource(new StringReader(""));
				}
			});
			reader.setContentHandler(handler2);
			reader.parse(inputSource);
			// Both messages go to the same handler in this order. When there is a new version, the
			// handler sees what 1 before the what 2 that is always sent.
			if (bean.haveNewVersion()) {
				Message msg1 = handler.obtainMessage(1, bean);
				handler.sendMessage(msg1);
			}
			Message msg = handler.obtainMessage(2, bean);
			handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package com.galnovel.server;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** Splits a multipart/form-data body into the request's fields and files. */
final class Multipart {

	private Multipart() {
	}

	static void parse(byte[] body, String boundary, FortuneServer.Request into) {
		byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
		int start = indexOf(body, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(body, delimiter, headersStart);
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (next < 0 || headersEnd < 0 || headersEnd > next) {
				return;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
			String name = attribute(headers, "name");
			if (attribute(headers, "filename") != null) {
				into.files.put(name, content);
			} else if (name != null) {
				into.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
			start = next;
		}
	}

	private static String attribute(String headers, String attribute) {
		int at = headers.indexOf(" " + attribute + "=\"");
		if (at < 0) {
			at = headers.indexOf(";" + attribute + "=\"");
		}
		if (at < 0) {
			return null;
		}
		int from = at + attribute.length() + 3;
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}

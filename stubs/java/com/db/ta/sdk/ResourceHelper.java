package com.db.ta.sdk;

import android.content.Context;

/**
 * Stand-in for the Tuia ad SDK: resolves the app's resources by name; styleables, which are no
 * resources, are read from the app's R class.
 */
public class ResourceHelper {

	public static int getIdentifier(Context context, String type, String name) {
		if ("styleable".equals(type)) {
			return (Integer) field(context, type, name);
		}
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int[] getStyleableIds(Context context, String type, String name) {
		return (int[]) field(context, type, name);
	}

	private static Object field(Context context, String type, String name) {
		try {
			return Class.forName(context.getPackageName() + ".R$" + type).getField(name).get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}

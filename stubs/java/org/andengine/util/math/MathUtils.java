/* AndEngine (org.andengine) plain stand-in: entities, modifiers and touches work; nothing is rendered by GL. */
package org.andengine.util.math;

import java.util.Random;

public class MathUtils {
	private static final Random RANDOM = new Random();

	public static float random(float min, float max) {
		return min + RANDOM.nextFloat() * (max - min);
	}
}

/*
 * A fixed set of three alignment constants. The private constructor allows no others, so values
 * compare by identity. toString wraps the name, as in HorizontalAlignment[LEFT].
 */
package com.taldenia.client.runtime.dispatch;

public class HorizontalAlignment {
	public static final HorizontalAlignment LEFT = new HorizontalAlignment("LEFT");
	public static final HorizontalAlignment CENTER = new HorizontalAlignment("CENTER");
	public static final HorizontalAlignment RIGHT = new HorizontalAlignment("RIGHT");
	private final String name;

	private HorizontalAlignment(String name) {
		this.name = name;
	}

	public String toString() {
		return "HorizontalAlignment[" + name + "]";
	}
}

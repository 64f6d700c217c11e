/*
 * A fixed set of three alignment constants. The private constructor allows no others, so values
 * compare by identity. toString gives a string such as VerticalAlignment[TOP].
 */
package com.taldenia.client.runtime.dispatch;

public class VerticalAlignment {
	public static final VerticalAlignment TOP = new VerticalAlignment("TOP");
	public static final VerticalAlignment CENTER = new VerticalAlignment("CENTER");
	public static final VerticalAlignment BOTTOM = new VerticalAlignment("BOTTOM");
	private final String name;

	private VerticalAlignment(String name) {
		this.name = name;
	}

	public String toString() {
		return "VerticalAlignment[" + name + "]";
	}
}

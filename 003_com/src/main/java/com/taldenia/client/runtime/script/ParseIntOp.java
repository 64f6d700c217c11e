/*
 * Script operation that turns the top stack string into an int in the program counter. It keeps
 * only a leading signed digit run and yields 0 when none is found. trimNumeric applies stripOnce
 * repeatedly, each pass trimming prefixes and trailing text, until the string stops changing.
 */
package com.taldenia.client.runtime.script;

import com.taldenia.client.runtime.dispatch.ExecutionStack;

public class ParseIntOp implements Operation {

	public void execute(final ExecutionStack stack) {
		stack.setProgramCounter(parseLeadingInt(stack.getStringFromTop(0)));
	}

	/**
	 * Null input, input that is empty after trimming, and values outside int range
	 * (NumberFormatException) all give 0.
	 */
	public int parseLeadingInt(final String input) {
		if (input == null) {
			return 0;
		}
		final String number = trimNumeric(input);
		if (number.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(number);
		} catch (final NumberFormatException nfe) {
			return 0;
		}
	}

	/**
	 * Fixed-point loop: "-12a34" becomes "-12a", then "-12", which stripOnce returns unchanged, so
	 * "-12" is the result.
	 */
	static String trimNumeric(final String input) {
		String remaining = input;
		String result = "";
		while (!result.equals(remaining)) {
			final String lastSet = remaining;
			remaining = stripOnce(lastSet);
			result = lastSet;
		}
		return remaining;
	}

	private static String stripOnce(final String input) {
		// Skips leading whitespace and '+', keeps only the last sign of a run such as "--5", then
		// drops one '+'.
		final int front = skipPlus(input, skipSignRun(input, skipSpaces(input, 0)));
		if (front == input.length() || (!Character.isDigit(input.charAt(front)) && !isSign(input.charAt(front)))) {
			return "";
		}
		final int center = lastDigitIndex(input, front);
		if (front == center && (!Character.isDigit(input.charAt(front)))) {
			return "";
		}
		return input.substring(front, scanBackIndex(input, front, center) + 1);
	}

	/**
	 * Returns the lowest non-digit index above front, or center if there is none. That character
	 * stays in the substring and is trimmed on the next pass.
	 */
	private static int scanBackIndex(final String input, final int front, final int center) {
		int back = center;
		for (int i = center; i > front + 1; i--) {
			if (!Character.isDigit(input.charAt(i - 1))) {
				back = i - 1;
			}
		}
		return back;
	}

	private static int lastDigitIndex(final String input, final int front) {
		int center = input.length() - 1;
		while (center > front && (!Character.isDigit(input.charAt(center)))) {
			center--;
		}
		return center;
	}

	private static int skipPlus(final String input, final int front) {
		int current = front;
		if (current < input.length() && input.charAt(current) == '+') {
			++current;
		}
		return current;
	}

	private static int skipSignRun(final String input, final int front) {
		int current = front;
		while (current < input.length() - 1 && isSign(input.charAt(current)) && isSign(input.charAt(current + 1))) {
			++current;
		}
		return current;
	}

	private static int skipSpaces(final String input, final int front) {
		int current = front;
		while (current < input.length() && (Character.isWhitespace(input.charAt(current)) || input.charAt(current) == '+')) {
			++current;
		}
		return current;
	}

	private static boolean isSign(final char c) {
		return (c == '-' || c == '+');
	}

}

/*
 * Immutable pair of ints used as a value key. Two keys are equal when both fields match, and the
 * hash combines both fields.
 */
package com.taldenia.client.runtime.script;

public class PairKey {
	private final int first;
	private final int second;

	public PairKey(final int first, final int second) {
		this.first = first;
		this.second = second;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The hash mixes in second and then first, so order counts: (1,2) gives 31*(31+2)+1 =
		// 1024, while (2,1) gives 31*(31+1)+2 = 994.
		final int prime = 31;
		int result = 1;
		result = (prime * result) + second;
		result = (prime * result) + first;
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Requires an exact class match, so a subclass instance never equals a PairKey.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final PairKey other = (PairKey) obj;
		if (second != other.second) {
			return false;
		}
		if (first != other.first) {
			return false;
		}
		return true;
	}
}

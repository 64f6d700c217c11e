package com.taldenia.client.runtime.dispatch;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

/**
 * A ScaleAnchor describes which point of a rectangle remains in place when the dimensions of the
 * rectangle are changed.
 */
public final class ScaleAnchor
{
	/**
	 * All possible code values live here
	 */
	private static final List values = new ArrayList(5);

	/**
	 * Anchor the rectangle at its center
	 */
	public static final ScaleAnchor CENTER = register(0);
	/**
	 * Anchor the rectangle at its Upper Left corner
	 */
	public static final ScaleAnchor UPPER_LEFT = register(1);
	/**
	 * Anchor the rectangle at its Upper Right corner
	 */
	public static final ScaleAnchor UPPER_RIGHT = register(2);
	/**
	 * Anchor the rectangle at its Bottom Left corner
	 */
	public static final ScaleAnchor BOTTOM_LEFT = register(3);
	/**
	 * Anchor the rectangle at its Bottom Right corner
	 */
	public static final ScaleAnchor BOTTOM_RIGHT = register(4);

	/**
	 * This anchor's code
	 */
	private final int code;

	/**
	 * Create a new ScaleAnchor
	 *
	 * @param code ScaleAnchor code
	 */
	private ScaleAnchor(int code)
	{
		this.code = code;
	}

	/**
	 * Get this Anchor's Anchor Point
	 *
	 * @param rect the Rectangle to get an Anchor Point for
	 * @return a Point representing the anchor location
	 */
	public Point anchorPoint(Rectangle rect)
	{
		// The point starts at the origin and both coordinates are always overwritten, so the
		// origin never leaks into the result.
		Point anchorPt = new Point(0,0);
		if ( isLeft() ){
			anchorPt.x = rect.x;
		}
		else if(isRight()){
			anchorPt.x = rect.x + rect.width;
		}
		else{
			// Center uses integer division, so an odd width rounds toward the left; a rectangle at
			// x=10 with width 5 anchors at x=12.
			anchorPt.x = rect.x + (rect.width/2);
		}

		if ( isUpper() ){
			anchorPt.y = rect.y;
		}
		else if(isBottom()){
			anchorPt.y = rect.y + rect.height;
		}
		else{
			// The same rounding applies vertically; y=0 with height 7 gives 3.
			anchorPt.y = rect.y + (rect.height/2);
		}

		return anchorPt;
	}

	/**
	 * Return a textual representation of this ScaleAnchor
	 *
	 * @return a String representing this ScaleAnchor
	 */
	public String toString()
	{
		return ("Anchor[" + codeName(code) + "]");
	}

	/**
	 * Get the horizontal alignment that this Anchor point equates to.
	 *
	 * @return the appropriate Alignment
	 */
	public HorizontalAlignment getHorizontalAlignment()
	{
		HorizontalAlignment alignment;

		// Code 0 is the center, odd codes from 1 are left and even codes from 2 are right,
		// matching register order.
		switch(code){
			case 0:	alignment = HorizontalAlignment.CENTER; break;
			case 1: alignment = HorizontalAlignment.LEFT; break;
			case 2: alignment = HorizontalAlignment.RIGHT; break;
			case 3: alignment = HorizontalAlignment.LEFT; break;
			case 4: alignment = HorizontalAlignment.RIGHT; break;
			default:
				throw new IllegalStateException("Unknown anchor code: " + code);
		}

		return alignment;
	}

	/**
	 * Get the vertical alignment that this Anchor point equates to.
	 *
	 * @return the appropriate Alignment
	 */
	public VerticalAlignment getVerticalAlignment()
	{
		VerticalAlignment alignment;

		// Codes 1 and 2 are top and codes 3 and 4 are bottom; a new code must be added here, in
		// getHorizontalAlignment and in codeName, or it throws.
		switch(code){
			case 0:	alignment = VerticalAlignment.CENTER; break;
			case 1: alignment = VerticalAlignment.TOP; break;
			case 2: alignment = VerticalAlignment.TOP; break;
			case 3: alignment = VerticalAlignment.BOTTOM; break;
			case 4: alignment = VerticalAlignment.BOTTOM; break;
			default:
				throw new IllegalStateException("Unknown anchor code: " + code);
		}

		return alignment;
	}

	/**
	 * Is this an Upper ScaleAnchor?
	 *
	 * @return true if this is an Upper ScaleAnchor
	 */
	private boolean isUpper()
	{
		// These helpers compare codes rather than identity, so they stay correct even if another
		// instance is built with the same code.
		return((code == UPPER_LEFT.code) || (code == UPPER_RIGHT.code));
	}

	/**
	 * Is this a Bottom ScaleAnchor?
	 *
	 * @return true if this is an Bottom ScaleAnchor
	 */
	private boolean isBottom()
	{
		return((code == BOTTOM_LEFT.code) || (code == BOTTOM_RIGHT.code));
	}

	/**
	 * Is this a Left ScaleAnchor?
	 *
	 * @return true if this is a Left ScaleAnchor
	 */
	private boolean isLeft()
	{
		return((code == UPPER_LEFT.code) || (code == BOTTOM_LEFT.code));
	}

	/**
	 * Is this a Right ScaleAnchor?
	 *
	 * @return true if this is a Right ScaleAnchor
	 */
	private boolean isRight()
	{
		return((code == UPPER_RIGHT.code) || (code == BOTTOM_RIGHT.code));
	}

	/**
	 * Get the ScaleAnchor corresponding to a specific code
	 *
	 * @param code the code to turn into an ScaleAnchor
	 * @return the registered ScaleAnchor for the code
	 */
	public static ScaleAnchor forCode(int code)
	{
		ScaleAnchor match = null;

		// A linear scan is enough for five entries; the list holds codes in registration order.
		for(int x = 0; x < values.size(); x++){
			ScaleAnchor temp = (ScaleAnchor) values.get(x);

			if ( temp.code == code ){
				match = temp;
				break;
			}
		}

		// An unregistered code is rejected instead of returning null, so callers never see a null
		// anchor.
		if ( match == null ){
			throw new IllegalArgumentException(code + " is not a valid scale anchor!");
		}

		return match;
	}

	/**
	 * Register another ScaleAnchor code
	 *
	 * @param code ScaleAnchor code
	 * @return a new instance of a ScaleAnchor
	 */
	private static ScaleAnchor register(int code)
	{
		// This runs during static initialization, so values must be declared above the constants
		// or the add would hit a null list.
		ScaleAnchor anchor = new ScaleAnchor(code);

		values.add(anchor);
		return anchor;
	}

	/**
	 * Turn a code into a human readable name
	 *
	 * @param code code to name
	 * @return String naming the input code
	 */
	private static String codeName(int code)
	{
		String name;

		// This switch must cover every registered code, because toString goes through it and
		// throws on any other code.
		switch (code){
			case 0:	name = "Center";	break;
			case 1: name = "Upper Left";	break;
			case 2: name = "Upper Right";	break;
			case 3: name = "Bottom Left";	break;
			case 4: name = "Bottom Right";	break;
			default:
				throw new IllegalStateException("Unknown anchor code: " + code);
		}
		return name;
	}
}

/*
 * Moves a registry element from where it stands at invoke to the given point. It uses
 * PositionAnimation's shared step functions, which run from the target fields to the start fields.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.overlay.ViewElement;
import com.taldenia.client.runtime.dispatch.result.IntResult;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;

public class MoveFromAnimation extends PositionAnimation {
	
	private static final int[] argTypes = new int[]{21, 21, 21, 21, 21};
	
	public MoveFromAnimation(int objectId) {		
		super(21, argTypes, 1002, 2020);		
		this.objectId = objectId;
	}
	
	public ScriptResult invoke(ObjectRegistry handler, Object[] params) {
		// Params are handle, x, y, duration and mode; the point is stored as the start because the
		// shared steps end there.
		targetHandle = ((Integer) params[0]).intValue();
		startX = ((Integer) params[1]).intValue();
		startY = ((Integer) params[2]).intValue();
		duration = ((Integer) params[3]).intValue();
		mode = ((Integer) params[4]).intValue();
		target = (ViewElement) handler.getObjectAt(targetHandle);
		if (target == null) {
			return new IntResult(-1100);
		}
		originX = target.getX();
		originY = target.getY();
		// The current position becomes both target and origin, so the motion begins where the
		// element already is.
		targetX = originX;
		targetY = originY;
		deltaX = Math.abs(startX - targetX);
		deltaY = Math.abs(startY - targetY);
		return new IntResult(0);
	}
	
	public void advance(long aTime) {
		// Mode 1 is the fixed-point curve, 0 the linear rate, 2 ease-in and 3 ease-in-out; other
		// modes finish at once.
		if (getMode() == 1) {
			advanceLinear(this, aTime);
		} else if (getMode() == 0) {
			advanceByRate(this, aTime);
		} else if (getMode() == 2) {
			advanceInterpolated(this, aTime, false);
		} else if (getMode() == 3) {
			advanceInterpolated(this, aTime, true);
		} else {
			setDone(true);
		}
	}
}

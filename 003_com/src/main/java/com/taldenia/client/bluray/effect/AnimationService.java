/*
 * Creates the animation controls that scripts request by numeric code. Each effect gets an id from
 * a class-wide counter and is appended to the animations list. That same list object is passed to
 * every AnimationRunner made here, along with the renderer, focus manager and event queue. One
 * runner built with true is kept and reused, while the other runner code builds a new runner with
 * false on each request.
 */
package com.taldenia.client.bluray.effect;

import com.taldenia.client.platform.PlaneRenderer;
import com.taldenia.client.runtime.dispatch.EventQueue;
import com.taldenia.client.runtime.dispatch.FocusManager;
import com.taldenia.client.runtime.syscontrol.AbstractSysControlGroup;
import com.taldenia.client.runtime.syscontrol.SysControl;
import com.taldenia.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class AnimationService extends AbstractSysControlGroup {
    /**
     * This class only adds to it, one entry per effect lookup, and the runners receive this same
     * list object.
     */
    private final List animations;
    private PlaneRenderer platform;
    private FocusManager scene;
    private EventQueue canvas;
    /**
     * Static, so ids keep increasing across all instances of this service.
     */
    private static int nextId = 0;
    /**
     * Built on the first 15770 lookup and returned for every later one.
     */
    private AnimationRunner cachedSequence;
    
    /**
     * The initializer fills classCache on first use; classCache is declared without an
     * initializer, so the value stored here is not reset when its declaration is reached.
     */
    private static final Logger log = Logger.getLogger(AnimationService.classCache == null
            ? (AnimationService.classCache = loadClass("com.taldenia.client.bluray.effect.AnimationService"))
            : AnimationService.classCache);

    static Class classCache;

    public AnimationService(PlaneRenderer plane, FocusManager focusManager, EventQueue container) {
        super("ANIMATION");
        this.animations = new ArrayList();
        this.platform = plane;
        this.scene = focusManager;
        this.canvas = container;
    }

    /**
     * Post-increment: the first call returns 0, then 1, and so on.
     */
    public int nextId() {
        return nextId++;
    }

    public SysControl lookup(int aSubSystem) {
        SysControl result = null;
        int oid = 0;
        // An unknown code leaves result null, which is returned as is. Each effect case takes a
        // new id, constructs the effect and adds it to animations, so two lookups of the same code
        // give two distinct effects.
        switch (aSubSystem) {
            case 15770:
            	if (cachedSequence == null) {
					cachedSequence = new AnimationRunner(animations, platform, scene, canvas, true);
            	}
				result = cachedSequence;
            	break;
            case 15771:
                result = new AnimationRunner(animations, platform, scene, canvas, false);
                break;
            case 15775:
                // Takes no id and is not added to animations.
                result = new SleepCommand();
                break;
            case 15720:
                oid = nextId();
                // The fade and hide effects also receive the event queue; the others take only the
                // id.
                result = new FadeOutEffect(oid, canvas);
                this.animations.add(result);
                break;
            case 15721:
                oid = nextId();
                result = new ObjectSetTransition(oid, canvas);
                this.animations.add(result);
                break;
            case 15722:
                oid = nextId();
                result = new FadeInEffect(oid, canvas);
                this.animations.add(result);
                break;
            case 15723:
                oid = nextId();
                result = new FadeInAnimation(oid, canvas);
                this.animations.add(result);
                break;
            case 15724:
                oid = nextId();
                result = new FadeToFadeEffect(oid, canvas);
                this.animations.add(result);
                break;
            case 15700:
                oid = nextId();
                result = new MoveFromAnimation(oid);
                this.animations.add(result);
                break;
            case 15702:
                oid = nextId();
                result = new MoveToAnimation(oid);
                this.animations.add(result);
                break;
            case 15740:
                oid = nextId();
                result = new MoveEffect(oid);
                this.animations.add(result);
                break;
            case 15741:
                oid = nextId();
                result = new RectAnimation(oid);
                this.animations.add(result);
                break;
            case 15730:
                oid = nextId();
                result = new ScaleObject(oid);
                this.animations.add(result);
                break;
            case 15750:
                oid = nextId();
                result = new StateTableAnimation(oid);
                this.animations.add(result);
                break;
            case 15751:
                oid = nextId();
                result = new StateStepEffect(oid);
                this.animations.add(result);
                break;
            case 15701:
                oid = nextId();
                result = new ObjectMoveTransition(oid);
                this.animations.add(result);
                break;
            case 15703:
                oid = nextId();
                result = new ObjectFadeTransition(oid);
                this.animations.add(result);
                break;
            case 15725:
                oid = nextId();
                result = new ObjectHideTransition(oid, canvas);
                this.animations.add(result);
                break;
            case 15731:
                oid = nextId();
                result = new ObjectScaleTransition(oid);
                this.animations.add(result);
                break;
            case 15732:
                oid = nextId();
                result = new ObjectAnimateTransition(oid);
                this.animations.add(result);
        }
        return result;
    }

   /**
    * Turns a missing class into NoClassDefFoundError, an unchecked error, so it can be called from
    * a static initializer.
    */
   static Class loadClass(String className) {
  		try {
     		return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

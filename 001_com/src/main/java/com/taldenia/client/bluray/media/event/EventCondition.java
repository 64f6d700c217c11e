/*
 * Single predicate that decides whether a JMF controller event satisfies some condition.
 */
package com.taldenia.client.bluray.media.event;

import javax.media.ControllerEvent;

public interface EventCondition {

    public abstract boolean matches(ControllerEvent event);

}

package com.taldenia.client.runtime.dispatch.objects;

/**
 * An object of the scene as focus sees it: the registry hands out every object under this type,
 * and those that are also Focusable can take the focus.
 */
public interface SceneObject {
}

package com.taldenia.client.runtime.dispatch;

/**
 * An element whose drawing can be scaled: state is the x scale, count the y scale, in percent.
 */
public interface ScaleControl extends Scalable
{
}

/*
 * A drawable that also gives access to its HAVi still-image background configuration.
 */
package com.taldenia.client.bluray;

import com.taldenia.client.platform.api.Drawable;

import org.havi.ui.HStillImageBackgroundConfiguration;

public interface StillBackgroundProvider extends Drawable {

  HStillImageBackgroundConfiguration getConfiguration();

}

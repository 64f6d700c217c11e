/*
 * Holds a sound by its inherited name alone, which getUrl hands back. dispose has nothing to
 * release.
 */
package com.taldenia.client.runtime.resources.sound;

import com.taldenia.client.runtime.resource.model.Resource;

public class SoundResource extends Resource {

  public SoundResource(String name) {
    super(name);
  }

  /**
   * The name is the sound's location.
   */
  public String getUrl() {
    return getName();
  }

  public void dispose() {
  }
}

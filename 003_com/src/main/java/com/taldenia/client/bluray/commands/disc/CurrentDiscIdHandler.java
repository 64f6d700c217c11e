package com.taldenia.client.bluray.commands.disc;

import com.taldenia.client.runtime.dispatch.ObjectRegistry;
import com.taldenia.client.runtime.dispatch.result.ScriptResult;
import com.taldenia.client.runtime.dispatch.result.StringResult;
import com.taldenia.client.runtime.syscontrol.BaseSysControl;

import org.bluray.ti.Disc;
import org.bluray.ti.DiscManager;

/**
 * Returns the id of the current disc, or an error string when no disc is present.
 */
public class CurrentDiscIdHandler extends BaseSysControl {
  public CurrentDiscIdHandler() {
    super(22, new int[0]);
  }

  public ScriptResult invoke(final ObjectRegistry registry, final Object[] args) {
    final Disc disc = DiscManager.getDiscManager().getCurrentDisc();
    // With no current disc, an error string is returned in place of an id.
    if (disc == null) return new StringResult("#E_NO_DISC_PRESENT");
    return new StringResult(disc.getId());
  }
}

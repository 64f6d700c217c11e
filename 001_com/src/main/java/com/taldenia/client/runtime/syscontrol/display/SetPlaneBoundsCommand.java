/*
 * Moves and resizes a Plane looked up by id in the ObjectStore. Arguments are id, x, y, width and
 * height, in that order.
 */
package com.taldenia.client.runtime.syscontrol.display;

import com.taldenia.client.runtime.core.ObjectStore;
import com.taldenia.client.runtime.core.graphics.Plane;
import com.taldenia.client.runtime.core.value.IntValue;
import com.taldenia.client.runtime.core.value.Value;
import com.taldenia.client.runtime.syscontrol.BaseCommand;
import com.taldenia.client.runtime.syscontrol.CommandConstants;

public class SetPlaneBoundsCommand extends BaseCommand {
  public SetPlaneBoundsCommand() {
    super(21, new int[] {21, 21, 21, 21, 21}, CommandConstants.DISPLAY_ACCESS);
  }

  public Value execute(ObjectStore store, Object[] args) {
    int id = ((Integer)args[0]).intValue();
    int x = ((Integer)args[1]).intValue();
    int y = ((Integer)args[2]).intValue();
    int width = ((Integer)args[3]).intValue();
    int height = ((Integer)args[4]).intValue();
    Plane plane = (Plane)store.getById(id);
    // An id with no stored object returns -5 and changes nothing. Otherwise the new bounds are
    // applied and 0 is returned.
    if (plane == null) {
      return new IntValue(-5);
    } else {
      plane.setBounds(x, y, width, height);
      return new IntValue(0);
    }
  }
}

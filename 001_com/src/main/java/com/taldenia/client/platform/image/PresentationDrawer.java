package com.taldenia.client.platform.image;

import com.taldenia.client.platform.api.Drawable;
import com.taldenia.client.runtime.core.ActionVisitor;
import com.taldenia.client.runtime.core.CommandEncoder;
import com.taldenia.client.runtime.a.command.Command;

/**
 * Command through which drawings on TV happen
 *
 */
public class PresentationDrawer extends Command {

    private final Drawable presenter;

    public PresentationDrawer(Drawable presenter) {
        this.presenter = presenter;
    }


    /**
     * Both arguments are ignored; every handled command redraws with forceDraw set.
     */
    public void handle(ActionVisitor actionVisitor, CommandEncoder commandEncoder) {
        // Force a full redraw
        presenter.draw(true);
    }
}

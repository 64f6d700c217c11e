package com.taldenia.client.platform.image;

import com.taldenia.client.platform.api.Drawable;
import com.taldenia.client.runtime.a.command.CommandListener;

/**
 * When the Media has finished presenting, register a command that redraws a Drawable
 *
 */
public class Presenter{
    /**
     * The drawer is added to this registry only when register is called, not at construction.
     */
    private final CommandListener registry;
    private final PresentationDrawer drawer;

    public Presenter(Drawable drawable, CommandListener registry) {
        this.registry = registry;
        this.drawer = new PresentationDrawer(drawable);
    }

    public void register(){
        registry.add(drawer);
    }
}

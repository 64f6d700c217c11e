/*
 * Declares painting onto a screen, laying out against a form and flags, and clipping.
 */
package com.taldenia.client.runtime.core;

import com.taldenia.client.runtime.form.Form;

import java.awt.Rectangle;

public interface Positionable {

    void paint(ScreenListener screen);

    void layout(Form form, ModeFlags flags);

    void clip(Rectangle clip);
}

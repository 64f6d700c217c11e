/*
 * Maps the single control id 15002 in the "TITLE" group to a TitleStart handler. The handler is
 * created on first lookup with the constructor's XletContext and reused afterwards. Any other id
 * gives null.
 */
package com.taldenia.client.bluray.title;

import com.taldenia.client.runtime.syscontrol.ControlEntry;
import com.taldenia.client.runtime.syscontrol.ControlGroup;

import javax.tv.xlet.XletContext;

/**
 * Controller for the TITLE system calls
 */
public class TitleController extends ControlGroup {
    /**
     * Held only so it can be passed to TitleStart.
     */
    private final XletContext xletContext;

    private TitleStart titleStart;

    public TitleController(XletContext xletContext) {
        super("TITLE");
        this.xletContext = xletContext;
    }

    @Override
    public ControlEntry lookup(int controlId) {
        switch (controlId) {
            case 15002:
                if (titleStart == null) titleStart = new TitleStart(xletContext);
                return titleStart;
        }
        return null;
    }


}

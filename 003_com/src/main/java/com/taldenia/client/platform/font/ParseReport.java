/*
 * Collects parse messages in arrival order and tracks the first message holding the highest
 * severity seen.
 */
package com.taldenia.client.platform.font;

import java.util.ArrayList;
import java.util.List;

public class ParseReport {

    private final List messages = new ArrayList(); // list of FontKeys
    private int maxSeverity = 0;
    private FontKey worst = null;

    /**
     * The strict comparison keeps the earliest message at the top severity, and since the maximum
     * starts at 0, severity 0 messages never become the worst.
     */
    public void addMessage(FontKey m){
        if(maxSeverity<m.style){
            maxSeverity = m.style;
            worst=m;
        }
        messages.add(m);
    }

    public void addAll(ParseReport pr){
        for(int i=0;i<pr.messages.size();i++){
            addMessage((FontKey)pr.messages.get(i));
        }
    }

    public void addError(int severity, String message){
        FontKey fk = new FontKey(severity,message);
        addMessage(fk);
    }

    public boolean hasMessages(){
        return messages.size()>0;
    }



    public int getMaxSeverity(){
        return maxSeverity;
    }

    /**
     * Returns a copy, so callers cannot change the stored list.
     */
    public List getMessages(){
        List list = new ArrayList();
        list.addAll(messages);
        return list;
    }

    public FontKey getWorstMessage(){
        return worst;
    }
}

/*
 * Contract for a test command: load from an XML element, then execute.
 */
package com.draratro.client.automation;

import com.draratro.client.xml.XmlElement;

public interface Command
{
    void load(XmlElement element);
    void execute();
}

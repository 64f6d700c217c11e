/*
 * Opens the file, decodes it as UTF-8 and hands it to the library parser, returning a ConfigSource
 * for the root element.
 */
package com.draratro.client.xml;

import com.taldenia.xml.parser.XmlParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Parses a UTF-8 XML file into its root element.
 */
public class XmlParser
{
    private final File file;

    public XmlParser(File file)
    {
        this.file = file;
    }

    public ConfigSource parse() throws IOException, XmlParseException
    {
        // The encoding is fixed at UTF-8 here, and the finally block closes the reader whether
        // parsing succeeds or throws.
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try
        {
            return new ConfigSource(new com.taldenia.xml.parser.XmlParser(reader).parse().getElement());
        }
        finally
        {
            reader.close();
        }
    }
}

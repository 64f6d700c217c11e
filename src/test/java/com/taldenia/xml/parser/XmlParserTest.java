/*
 * Parses small playlist documents from strings and checks the element tree they give: names,
 * attributes with &amp; and &apos; decoded, nested text, and a root whose child count ignores the
 * declaration and comments. A closing tag that does not match the open element must raise
 * XmlParseException.
 */
package com.taldenia.xml.parser;

import com.taldenia.xml.model.ElementNode;
import com.taldenia.xml.model.TextNode;

import java.io.StringReader;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class XmlParserTest {

    @Test
    public void readsNestedElementsAttributesAndSkipsComments() throws Exception {
        String xml = "<?xml version=\"1.0\"?>\n<!-- prolog -->\n"
            + "<playlists version=\"2\">\n"
            + "  <!-- two entries -->\n"
            + "  <playlist id=\"00001\" name=\"Main &amp; extras\"><title>Feature</title></playlist>\n"
            + "  <playlist id=\"00002\"/>\n"
            + "</playlists>";
        ElementNode root = new XmlParser(new StringReader(xml)).parse().getElement();

        assertEquals("playlists", root.getName());
        assertEquals("2", root.getAttribute("version"));
        // The count is two although the root also holds a comment and indenting whitespace between
        // its entries.
        assertEquals(2, root.getChildCount());
        ElementNode first = (ElementNode) root.getChild(0);
        assertEquals("Main & extras", first.getAttribute("name"));
        ElementNode title = (ElementNode) first.getChild(0);
        assertEquals("Feature", title.getTextChild(0).getText());
        assertEquals("00002", ((ElementNode) root.getChild(1)).getAttribute("id"));
    }

    @Test
    public void readsAposEntityAndAmpersandInComment() throws Exception {
        // The & inside the comment does not start an entity, so the parser must not try to decode
        // it there.
        String xml = "<playlists><!-- Q&A cut --><playlist name=\"Director&apos;s cut\"/></playlists>";
        ElementNode root = new XmlParser(new StringReader(xml)).parse().getElement();

        assertEquals("Director's cut", ((ElementNode) root.getChild(0)).getAttribute("name"));
    }

    @Test
    public void rejectsMismatchedClosingTag() throws Exception {
        try {
            // <b> is still open when </a> arrives, so the parse must fail at that tag.
            new XmlParser(new StringReader("<a><b>text</a></b>")).parse();
            fail("mismatched tags accepted");
        } catch (XmlParseException expected) {
        }
    }
}

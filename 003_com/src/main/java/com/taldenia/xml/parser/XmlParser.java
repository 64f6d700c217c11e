/*
 * Recursive-descent parser that reads characters one at a time from a Reader and builds a tree of
 * ElementNode, TextNode and CommentNode objects under one root wrapped in an ElementRef.
 * parseDocument skips an optional XML declaration and comments, then parseElement reads a tag name
 * and attributes and hands nested content to parseContent, which recurses back into parseElement
 * for child tags. All input passes through readChar, and readUntil collects delimited text,
 * decoding entities through decodeEntity when asked. Three flags, all false by default, control
 * whether comments are kept, whether whitespace-only text is kept and whether unknown entities
 * pass through unchanged.
 */
package com.taldenia.xml.parser;

import com.taldenia.xml.model.CommentNode;
import com.taldenia.xml.model.ElementNode;
import com.taldenia.xml.model.ElementRef;
import com.taldenia.xml.model.TextNode;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class XmlParser
{
    private final Reader reader;
    private final Map entities = EntityTable.entities;
    /**
     * Incremented by readChar for each character consumed.
     */
    private int position = 0;
    /**
     * When true, comments inside elements become child nodes; otherwise they are parsed and
     * dropped.
     */
    private boolean includeComments = false;
    /**
     * When true, whitespace-only text between tags is kept untrimmed; otherwise it is dropped.
     */
    private boolean ignoreWhitespace = false;
    /**
     * When true, an unrecognized entity is written back as &name; instead of throwing
     * UnknownEntityException.
     */
    private boolean leaveUnknownEntities = false;
    
    public XmlParser(Reader reader)
    {
        this.reader = reader;
    }
    
    public ElementRef parse() throws IOException, XmlParseException
    {
        return parseDocument();
    }
    
    private ElementRef parseDocument() throws IOException, XmlParseException
    {
        boolean seenDeclaration = false;

        while (true)
        {
            // Leading whitespace is skipped; every prolog item and the root must start with '<',
            // and end of input here throws from readChar.
            if (readNonWhitespace() != (byte) '<')
            {
                throw new XmlParseException("Expecting one of <? <! <");
            }
            
            int c = readChar("Unexpected EOF while looking for root node");
            
            if (c == '?')
            {
                // A second <? item is rejected, so at most one XML declaration may appear before
                // the root.
                if (seenDeclaration)
                {
                    throw new XmlParseException(
                        "Unexpected <? (cml declaration may only appear once");
                }
                
                parseDeclaration();
                seenDeclaration = true;
            }
            else if (c == '!')
            {
                // Comments before the root are parsed only to consume them and are then discarded,
                // since there is no parent to hold them.
                parseComment(null);
            }
            else
            {
                // Any other character starts the root element name; parsing returns as soon as the
                // root closes, so nothing after it is read.
                ElementNode root = parseElement(c, null);
                ElementRef element = new ElementRef(root);
                // The root node is linked back to its wrapping ElementRef before the wrapper is
                // returned.
                root.setElementRef(element);
                return element;
            }
        }
    }
 
    /**
     * Pick up elements within the XML document tree.
     */
    private ElementNode parseElement(int c, ElementNode parent) 
        throws IOException, XmlParseException
    {
        // c is the first character of the name, already consumed by the caller.
        StringBuffer name = new StringBuffer();
        
        name.append((char) c); 
        
        // c becomes the first non-whitespace character after the name: '/' for a self-closing tag,
        // '>' for a start tag, or the first letter of an attribute; for <a b='1'> the name is a
        // and c is b.
        c = readElementName(name);

        // Attributes are buffered until the node exists and are then applied in document order by
        // addAttributes.
        List attributes = new ArrayList();
        
        Vector children = new Vector();

        while (true)
        {
            if (c == (byte) '/')
            {
                // The '/' must be followed directly by '>', and the node keeps the empty children
                // vector.
                expect(">");

                ElementNode node = 
                    new ElementNode(name.toString(), parent, children);
                
                addAttributes(node, attributes);
                
                return node;
            }
            else if (c == (byte) '>')
            {
                ElementNode node =
                    new ElementNode(name.toString(), parent, children);

                addAttributes(node, attributes);
                
                // parseContent consumes everything up to and including the matching closing tag.
                node.addChildren(parseContent(node));

                return node;
            }
            else
            {
                // Each attribute is read through its closing quote, then whitespace is skipped to
                // reach the next attribute, '/' or '>'.
                attributes.add(parseAttribute(c));

                c = readNonWhitespace();
            }
        }       
    }

    private void addAttributes(ElementNode node, List attributes)
    {
        for (Iterator i = attributes.iterator(); i.hasNext(); )
        {
            Attribute attribute = (Attribute) i.next();
            node.setAttribute(attribute.name, attribute.value);
        }
    }

    private int readElementName(StringBuffer name)
        throws IOException, XmlParseException
    {
        while (true)
        {
            int c = readChar("Unexpected EOF while reading element name");

            // Whitespace ends the name and the whitespace after it is skipped, so <a   > yields
            // name a and returns '>'.
            if (Character.isWhitespace((char) c))
            {
                return readNonWhitespace();
            }
            else if (c == '/' || c == '>')
            {
                // '/' or '>' right after the name ends it with no whitespace, as in <br/>.
                return c;
            }
            else
            {
                name.append((char) c);
            }
        }
    }

    private Attribute parseAttribute(int c)
        throws IOException, XmlParseException
    {
        String attributeName = readAttributeName((char) c);
        String attributeValue = parseAttributeValue();
        
        return new Attribute(attributeName, attributeValue);
    }
  
    private String parseAttributeValue() throws IOException, XmlParseException
    {
        // The value must open with a single or double quote after optional whitespace; the same
        // quote closes it and entities inside are decoded, so title="a&amp;b" yields a&b.
        char quote = (char) readNonWhitespace();

        if (quote != '\'' && quote != '"')
        {
            throw new XmlParseException(
                "Attribute values must be wrapped with single or double quotes");
        }

        return readDelimited(new String(new char[] { quote }));
    }

    /**
     * The name ends at '=' or at whitespace; after whitespace the next non-whitespace character
     * must be '=', so both a="1" and a = "1" parse.
     */
    private String readAttributeName(char c) 
        throws IOException, XmlParseException
    {
        StringBuffer name = new StringBuffer();
        
        name.append(c); 

        while (true)
        {
            int ch = 
                readChar("Unexpected EOF while reading attribute name");

            if (Character.isWhitespace((char) ch))
            {
                int next = readNonWhitespace();

                if (next != '=')
                {
                    throw new XmlParseException(
                        "Expected '=' but got '" + ((char) next) + "'");
                }

                return name.toString();
            }
            else if (ch == '=')
            {
                return name.toString();
            }
            else
            {
                name.append((char) ch);
            }
        }
    }

    /**
     * Parse the content that represents interior elements within the 
     * supplied builder.
     */
    private Collection parseContent(ElementNode parent) 
        throws IOException, XmlParseException
    {
        Vector children = new Vector();
        
        // Collects characters and decoded entities between tags until the next '<' flushes them
        // into a text node.
        StringBuffer text = new StringBuffer();
        
        String EXPECT = "Unexpected EOF inside element";
        
        while (true)
        {
            int c = readChar(EXPECT);

            if (c == '<')
            {
                if (text.length() > 0)
                {
                    // Flush the text read before this tag.
                    addText(children, parent, text);
                    text = new StringBuffer();
                }
                
                int ch = readChar(EXPECT);

                if (ch == '!')
                {
                    // The comment is always parsed to consume its input, and kept only when
                    // includeComments is set.
                    CommentNode comment = parseComment(parent);
                    
                    if (includeComments)
                    {
                        children.add(comment);
                    }
                }
                else if (ch == '/')
                {
                    String name = readClosingTagName();
                    
                    // Names are compared exactly, including any whitespace before '>', so </a >
                    // does not close an element named a.
                    if (! parent.getName().equals(name))
                    {
                        throw new XmlParseException(
                            "Mismatched closing tag (expected " 
                            + parent.getName() + " but found " + name + ")");
                    }
                    
                    break;
                }
                else
                {
                    // Any other character after '<' starts a nested element, and the recursion
                    // returns only after that child's own closing tag.
                    children.add(parseElement(ch, parent));
                }
            }
            else if (c == '&')
            {
                // The entity name runs up to ';' with no decoding; &lt; appends <, and an unknown
                // name throws unless leaveUnknownEntities is set.
                text.append(decodeEntity(readUntil(";", false)));
            }
            else
            {
                text.append((char) c);
            }
        }
        
        // Text before the closing tag was flushed when its '<' was read, so the buffer holds
        // nothing more here.
        return children;
    }
    
    /**
     * Non-blank text is trimmed, so '  hi  ' becomes 'hi'; whitespace-only text is added untrimmed
     * only when ignoreWhitespace is true and is otherwise dropped.
     */
    private void addText(Vector children, ElementNode parent, StringBuffer text)
    {
        String entire = text.toString();
        String trimmed = entire.trim();
        
        if (trimmed.length() == 0)
        {
            if (this.ignoreWhitespace)
            {
                children.add(new TextNode(entire, parent));
            }
            
            return;
        }
        else
        {
            children.add(new TextNode(trimmed, parent));
        }
    }
    
    /**
     * Reads raw characters up to '>' with no trimming or entity decoding.
     */
    private String readClosingTagName() throws IOException, XmlParseException
    {
        StringBuffer buffer = new StringBuffer();
        
        while (true)
        {
            int c = readChar("Unexpected EOF while reading closing tag");
            if (c == '>')
            {
                break;
            }
            else
            {
                buffer.append((char) c);
            }
        }
        
        return buffer.toString();
    }

    /**
     * Checks for xml right after <? and then skips to ?>; the text between, entities decoded, is
     * returned but parseDocument discards it.
     */
    private Object parseDeclaration() throws IOException, XmlParseException
    {
        expect("xml");
        return readDelimited("?>");
    }

    private CommentNode parseComment(ElementNode parent) 
        throws XmlParseException, IOException
    {
        // Only <!-- is accepted after '<', so any other <! form throws here.
        expect("--");

        // Reads to the first -- without decoding, so that -- must be followed by '>' or the check
        // below throws.
        String comment = readUntil("--", false);

        int next = readChar("Unexpected EOF while parsing comment (unclosed comment?)");

        if (next != (byte) '>')
        {
            throw new XmlParseException(
                "Expected '>' (closing comment) but got '" + (char) next + "'");
        }

        // Surrounding whitespace is trimmed, so <!-- hi --> gives hi.
        return new CommentNode(comment.trim(), parent);
    }

    /**
     * Reads exactly s.length() characters and throws at the first mismatch, quoting the characters
     * read so far; expecting '>' in <a /x> reports Unexpected x.
     */
    private void expect(String s) throws IOException, XmlParseException
    {
        StringBuffer buffer = new StringBuffer();
        
        for (int i=0; i<s.length(); i++)
        {
            int c = readChar("Unexpected EOF while looking for '" + s + "'");

            buffer.append((char) c);

            if (c != s.charAt(i))
            {
                throw new XmlParseException("Unexpected " + buffer.toString() +
                                                 " while expecting "+ s);
            }
        }
    }

    private String readDelimited(String delimiter)
        throws IOException, XmlParseException
    {
        return readUntil(delimiter, true);
    }

    /**
     * Returns everything read before the delimiter, which is consumed but left out of the result;
     * for delimiter ?> and input  version='1.0'?> the result is  version='1.0'.
     */
    private String readUntil(String delimiter, boolean decodeEntities) 
        throws IOException, XmlParseException
    {
        StringBuffer contents = new StringBuffer();
        int delimiterBytesMatched = 0;

        while (true)
        {
            int c = readChar("Unexpected end of stream while expecting '" + delimiter + "'");
            
            if (decodeEntities && c == '&')
            {
                // A decoded entity leaves the delimiter match count untouched.
                contents.append(decodeEntity(readUntil(";", false)));
                continue;
            }

            // Each character is appended before the match check, so the delimiter lands in
            // contents and is cut off on return.
            contents.append((char) c);
                
            if (delimiter.charAt(delimiterBytesMatched) == c)
            {
                delimiterBytesMatched++;
            }
            else
            {
                delimiterBytesMatched = 0;
            }
            
            if (delimiterBytesMatched == delimiter.length())
            {
                return contents.substring(0, 
                    contents.length() - delimiter.length());
            }
        }
    }
    
    /**
     * #65 and #x41 both decode to A through CharacterEntities; other names are looked up in the
     * shared table, and a miss either re-emits &name; or throws depending on leaveUnknownEntities.
     */
    private String decodeEntity(String entityName) 
        throws UnknownEntityException
    {
        String entity = null;
        
        if (CharacterEntities.isCharRef(entityName))
        {
            entity = CharacterEntities.decodeCharRef(entityName);
        }
        else
        {
            entity = (String) entities.get(entityName);
        }
                
        if (entity == null)
        {
            if (leaveUnknownEntities)
            {
                return ("&" + entityName + ";");
            }
            else
            {
                throw new UnknownEntityException(entityName);
            }
        }
        else
        {
            return entity;
        }
    }

    /**
     * Every read goes through here, so EOF always becomes a XmlParseException and position counts
     * the characters consumed.
     */
    private int readChar(String message) 
        throws IOException, XmlParseException
    {
        int byteRead = reader.read();
        
        if (byteRead == -1)
        {
            throw new XmlParseException(message);
        }

        position++;

        return byteRead;
    }
    
    /**
     * Returns the first non-whitespace character, consuming the whitespace before it; end of input
     * throws with a generic Unexpected EOF message.
     */
    private int readNonWhitespace() throws IOException, XmlParseException
    {
        int c;
        
        do
        {
            c = readChar("Unexpected EOF");
        }
        while (Character.isWhitespace((char) c));
        
        return c;
    }
}

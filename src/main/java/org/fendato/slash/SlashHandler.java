/*
 * Turns SAX parse events into nested maps, lists and strings. startElement pushes a map of the
 * element's attributes and an empty text buffer, characters appends to the top buffer, and
 * endElement pops both, builds the element's value and stores it in the parent's map under the
 * element's name, so the two stacks always stay the same depth.
 */
package org.fendato.slash;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Slash handler class.
 * <p>
 * Builds the slash element structure: an element with neither attributes nor
 * child elements becomes its text, any other a map of its attributes, child
 * elements and text (under "#text").
 */
public class SlashHandler extends DefaultHandler {

    private Map hints;
    private boolean trim;
    /**
     * Parallel stacks with one entry per open element; the top entries belong to the innermost
     * element.
     */
    private LinkedList maps = new LinkedList(), texts = new LinkedList();
    private Object result;

    /**
     * @param hints - maps an element name to the class its text becomes.
     * @param trim - whether to trim the text of each element.
     */
    public SlashHandler(Map hints, boolean trim) {
        this.hints = hints;
        this.trim = trim;
    }

    public void startElement(String uri, String name, String qName, Attributes attrs) {
        Map map = new LinkedHashMap();
        for (int i = 0; i < attrs.getLength(); i++) {
            map.put(attrs.getQName(i), attrs.getValue(i));
        } // end for
        maps.push(map);
        texts.push(new StringBuilder());
    }

    public void characters(char[] ch, int start, int length) {
        ((StringBuilder) texts.peek()).append(ch, start, length);
    }

    public void endElement(String uri, String name, String qName) throws SAXException {
        Map map = (Map) maps.pop();
        String text = texts.pop().toString();
        if (trim) text = text.trim();
        Object value = text;
        Class hint = hints == null ? null : (Class) hints.get(qName);
        // Convert only elements with neither attributes nor children, or elements with text; for
        // example qty with hint Integer and text "2" becomes Integer 2 through its String
        // constructor.
        if (hint != null && (map.isEmpty() || text.length() > 0)) {
            try {
                value = hint.getConstructor(String.class).newInstance(text);
            } catch (Exception e) {
                throw new SAXException(qName + ": " + text, e);
            } // end try
        } // end if
        if (!map.isEmpty()) {
            if (text.length() > 0) map.put("#text", value);
            value = map;
        } // end if
        // Overwritten at every close, so after parsing it holds the root, which closes last.
        result = value;
        if (maps.isEmpty()) return;
        Map parent = (Map) maps.peek();
        // A repeated name turns the entry into a list: the second item gives [first, second], and
        // later ones are appended.
        Object old = parent.put(qName, value);
        if (old instanceof List) {
            ((List) old).add(value);
            parent.put(qName, old);
        } else if (old != null) {
            parent.put(qName, new ArrayList(Arrays.asList(old, value)));
        } // end if
    }

    /**
     * Returns the root element's value once the document is parsed.
     */
    public Object getResult() {
        return result;
    }

}

package org.fendato.slash;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Slash helper class.
 * <p>
 * This class provides convenience methods for using the slash parsers. 
 *
 */
public class SlashHelper {

    /**
     * Replaces certain chars of a string with the corresponding escaped
     * xml chars.
     */
    public static String escapeXML(String text) {
        // A null input yields an empty string rather than "null".
        if (text == null) return "";
        // Because delimiters are returned as tokens, each of the five special characters comes
        // back as its own one-character token. Any other run of text comes back whole, e.g. "a<b"
        // yields "a", "<", "b".
        StringTokenizer tok = new StringTokenizer(text, "<&>\"\'", true);
        // Reusing text is fine here because the tokenizer already holds the input.
        text = "";
        while (tok.hasMoreTokens()) {
            String t = tok.nextToken();
            // Only a delimiter token can start with a special character, so checking the first
            // char is enough. Text runs fall through unchanged.
            switch (t.charAt(0)) {
                case '<': t = "&lt;"; break;
                case '&': t = "&amp;"; break;
                case '>': t = "&gt;"; break;
                case '"': t = "&quot;"; break;
                case '\'': t = "&apos;"; break;
            } // end switch
            text += t;
        } // end while
        return text;
    }

    /**
     * Parses the specified XML file and returns the XML structure as a slash 
     * element structure.
     * 
     * @param file - the XML file to parse.
     * @param hints - the hints passed to the slash handler.
     * @return the XML structure as an slash object.
     */
    public static Object parse(File file, Map hints) throws SAXException, 
            IOException, ParserConfigurationException, FactoryConfigurationError {
        SlashHandler handler = new SlashHandler(hints, true);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // do not resolve external entities
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser parser = factory.newSAXParser();
        parser.parse(file, handler);
        return handler.getResult();
    }

}

/*
 * Tests SlashHelper's XML escaping and parsing against files written to a temporary folder,
 * checking the value shapes SlashHandler builds.
 */
package org.fendato.slash;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SlashHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File write(String name, String text) throws Exception {
        return Files.write(folder.getRoot().toPath().resolve(name), text.getBytes()).toFile();
    }

    @Test
    public void escapeXML() {
        assertEquals("&lt;&amp;&gt;&quot;&apos;", SlashHelper.escapeXML("<&>\"'"));
        assertEquals("", SlashHelper.escapeXML(null));
    }

    @Test
    public void parse() throws Exception {
        Map order = (Map) SlashHelper.parse(write("o.xml", "<o id='7'> <item><qty> 2 </qty></item>"
                + " <item>pen</item> <note lang='en'>hi</note> <gift/> </o>"),
                Collections.singletonMap("qty", Integer.class));
        // Whitespace-only text is dropped, repeated item elements form a list, an element with
        // attributes keeps its text under #text, and the empty gift becomes an empty string.
        assertEquals("{id=7, item=[{qty=2}, pen], note={lang=en, #text=hi}, gift=}", order.toString());
        assertEquals(2, ((Map) ((List) order.get("item")).get(0)).get("qty"));
    }

    @Test
    public void externalEntitiesAreNotResolved() throws Exception {
        write("s.txt", "SECRET");
        // The entity reference must yield no text, so the root is the empty string rather than the
        // file's contents.
        assertEquals("", SlashHelper.parse(write("e.xml",
                "<!DOCTYPE r [<!ENTITY x SYSTEM 's.txt'>]><r>&x;</r>"), null));
    }

}

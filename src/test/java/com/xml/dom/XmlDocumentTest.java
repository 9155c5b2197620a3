/*
 * Checks that XmlDocument parses a small document and writes it back in two ways: compact through
 * toString, and indented through toXmlString with an indent width.
 */
package com.xml.dom;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlDocumentTest {

    private static final String HEAD = "<?xml version='1.0' encoding='utf-8' ?>";

    @Test
    public void parsesAndWritesBackPlainOrIndented() throws Exception {
        XmlDocument doc = new XmlDocument(new ByteArrayInputStream(
                "<tones lang=\"fa\">\n  <tone id=\"7\">  Nava </tone>\n  <empty/><![CDATA[a<b]]></tones>".getBytes("UTF-8")));

        // Compact output follows HEAD directly. It trims the text around "Nava", drops the
        // whitespace-only text between tags, writes the empty element as <empty /> and keeps the
        // CDATA unchanged.
        assertEquals(HEAD + "<tones lang=\"fa\"><tone id=\"7\">Nava</tone><empty /><![CDATA[a<b]]></tones>",
                doc.toString());
        // With width 2, each child starts on a new line indented by two spaces. The CDATA stays on
        // the line of the element before it.
        assertEquals(HEAD + "\n<tones lang=\"fa\">\n  <tone id=\"7\">Nava</tone>\n  <empty /><![CDATA[a<b]]>\n</tones>",
                doc.toXmlString(2));
    }
}

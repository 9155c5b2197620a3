/*
 * Parses an XML stream into a DOM and writes the root element back out as text through Android's
 * pull serializer. The constructor keeps only the document element. toString and toXmlString both
 * go to serializeToString, which opens a UTF-8 document and hands root to writeElement.
 * writeElement walks the tree depth first, writing each tag, then its attributes, then its text,
 * CDATA and child elements in document order. It calls writeIndent before each start tag and
 * before a closing tag that has element children; comments, processing instructions and other node
 * kinds are not written.
 */
package com.xml.dom;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlDocument {
	
	/**
	 * Set only by the constructor; it stays null if the builder cannot be configured, because that
	 * exception is caught without rethrowing.
	 */
	private Element root; //document root Element

	/**
	 * Instantiates an XmlDocument from an input stream.
	 */
	public XmlDocument(InputStream is) throws org.xml.sax.SAXException {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		// Both setFeature calls share one try block, so if the first one throws, the second is not
		// attempted.
		try {
			// keep the parser from loading external entities
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// the parser does not offer these features
		}
        DocumentBuilder dBuilder;
		try {
			dBuilder = dbFactory.newDocumentBuilder();
			// An IOException from reading the stream is wrapped in a SAXException, so callers deal
			// with a single exception type; parse errors already arrive as SAXException.
			Document doc = dBuilder.parse(is);
			root = doc.getDocumentElement();
		} catch (ParserConfigurationException e) {
		} catch (IOException e) {
			throw new SAXException(e);
		}
	}

    /**
     * Returns null if the serializer throws, because the exception is only printed; the tree
     * written is the one under root.
     */
    private String serializeToString(Element elem, int xmlindent){
        String strXml = null;
        try{
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            char indentchars[] = null;
            serializer.setOutput(writer);
            serializer.startDocument("utf-8", null);
            // A zero or negative indent leaves indent null, which makes writeIndent write nothing,
            // so the output has no line breaks; 2 gives a two-space unit that is repeated once per
            // depth level.
            if (xmlindent > 0) {
                //Build the indent string from spaces
                indentchars = new char[xmlindent];
                Arrays.fill(indentchars, ' ');
            }
            String indent = null;
            if (indentchars!=null) {
                indent = new String(indentchars);
            }
            writeElement(root, serializer, 0, indent);
            serializer.endDocument();
            strXml = writer.toString();
        }catch(Exception e) {e.printStackTrace();}
        return strXml;
    }

    // Text nodes are trimmed, CDATA sections are returned as they are.
    private String getNodeText(Node node){
        String retval = null;
        switch (node.getNodeType()) {
            case Node.TEXT_NODE:
                retval = node.getNodeValue();
                if (retval != null) {
                    retval = retval.trim();
                }
                break;
            case Node.CDATA_SECTION_NODE:
                retval = node.getNodeValue();
                break;
            default:
                break;
        }

        // Any other node type, or a null node value, gives the empty string, so callers never
        // receive null.
        if (retval==null) {
            retval = "";
        }
        return retval;
    }

    private void writeElement(Element elem, XmlSerializer serializer,
                              int depth, String indent) throws IOException {

        // Counts only element children; text and CDATA children do not lead to the closing indent.
        int cnt = 0;
        String tagname = elem.getTagName();
        // For the root at depth 0, this writes a newline with no indent units when indenting is
        // on.
        writeIndent(serializer,depth, indent);
        // The empty namespace string means tags and attributes are written by name only.
        serializer.startTag("",tagname);

        //write attributes if any
        if (elem.hasAttributes()){
            NamedNodeMap attrs=elem.getAttributes();
            for(int ndxa=0;ndxa<attrs.getLength();ndxa++){
                Attr attr = (Attr) attrs.item(ndxa);
                String atname=attr.getName();
                String atvalue=attr.getValue();
                serializer.attribute("",atname,atvalue);
            }
        }

        //write child elements recursively
        if (elem.hasChildNodes()) {
            NodeList children=elem.getChildNodes();

            for(int ndxc=0;ndxc<children.getLength();ndxc++){
                Node child=children.item(ndxc);
                switch(child.getNodeType()){
                    case Node.TEXT_NODE:
                        // Text is trimmed, so whitespace-only text between elements is written as
                        // an empty string and any layout whitespace from the input is not kept.
                        serializer.text(getNodeText(child));
                        break;
                    case Node.CDATA_SECTION_NODE:
                        serializer.cdsect(getNodeText(child));
                        break;

                    case Node.ELEMENT_NODE:
                        cnt++;
                        writeElement((Element)child, serializer, depth+1, indent);
                        break;
                    default: break;
                }
            }

            // The closing tag moves to its own line at this element's depth only when it had
            // element children; a text-only element stays on one line, as in <a>x</a>.
            if(cnt > 0) writeIndent(serializer, depth, indent);
        }

        serializer.endTag("",tagname);
    }


    private void writeIndent(XmlSerializer serializer,int depth, String indent)
            throws IOException{
        // With a two-space indent at depth 3, this writes a newline and then six spaces.
        if (indent!=null) {
            //Start a new line
            serializer.text("\n");

            //Write String to indent based on depth

            for(int ndx=0;ndx<depth;ndx++) {
                serializer.text(indent);
            }

        }
    }

    /**
     * indent is the number of spaces per nesting level; 0 or less gives compact output.
     */
    public String toXmlString(int indent) {
        return(serializeToString(root, indent));
    }

    /**
     * Gives the compact form with no line breaks, the same as toXmlString(0).
     */
    @Override
    public String toString() {
        return(toXmlString(0));
    }


}

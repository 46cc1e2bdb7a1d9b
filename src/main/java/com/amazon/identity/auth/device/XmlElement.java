/*
 * Builds a DOM element tree from XmlNode children and serializes it to a string. createElement
 * makes the element in a given document, sets its text, then calls appendTo on each child in
 * order, so attributes, CDATA and nested elements all add themselves to it and nested elements
 * recurse. toXmlString makes a fresh document from the shared static factory, adds the tree as its
 * root and passes it to serialize; any failure is reported and gives null.
 */
package com.amazon.identity.auth.device;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlElement extends XmlNode {
   /**
    * Shared by every instance; toXmlString makes a new DocumentBuilder from it on each call.
    */
   public static final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
   public List<XmlNode> children;
   public final String mName;
   public final String text;

   /**
    * Text element whose children start out as the given attributes.
    */
   public XmlElement(String name, String text, XmlAttribute... attributes) {
      this.mName = name;
      this.text = text;
      this.children = new LinkedList<>();
      this.children.addAll(Arrays.asList(attributes));
   }

   /**
    * Element with no text whose children may mix attributes, CDATA sections and elements.
    */
   public XmlElement(String name, XmlNode... nodes) {
      this.mName = name;
      this.text = null;
      this.children = new LinkedList<>();
      this.children.addAll(Arrays.asList(nodes));
   }

   /**
    * Uses an identity Transformer that keeps the XML declaration and writes into a StringWriter;
    * either transformer exception is reported and returns null.
    */
   public static String serialize(Node node) {
      StringWriter writer;
      try {
         writer = new StringWriter();
         Transformer transformer = TransformerFactory.newInstance().newTransformer();
         transformer.setOutputProperty("omit-xml-declaration", "no");
         transformer.transform(new DOMSource(node), new StreamResult(writer));
      } catch (TransformerConfigurationException e) {
         e.getMessage();
         LogHelper.reportError("com.amazon.identity.auth.device.mk");
         return null;
      } catch (TransformerException e) {
         e.getMessage();
         LogHelper.reportError("com.amazon.identity.auth.device.mk");
         return null;
      }

      return writer.getBuffer().toString();
   }

   /**
    * Returns this so calls chain, e.g. addChild("b", "1").addChild("c", "2") adds b and then c,
    * which keep that order in the output.
    */
   public XmlElement addChild(String name, String text) {
      this.children.add(new XmlElement(name, text));
      return this;
   }

   @Override
   public void appendTo(Element element) {
      element.appendChild(this.createElement(element.getOwnerDocument()));
   }

   public final Element createElement(Document document) {
      Element element = document.createElement(this.mName);
      String content = this.text;
      // Text must be set before children are added, because setTextContent replaces all existing
      // children and would drop nodes appended earlier.
      if (content != null) {
         element.setTextContent(content);
      }

      Iterator<XmlNode> iterator = this.children.iterator();

      while(iterator.hasNext()) {
         iterator.next().appendTo(element);
      }

      return element;
   }

   public String toXmlString() {
      String result;
      try {
         Document document = documentBuilderFactory.newDocumentBuilder().newDocument();
         document.appendChild(this.createElement(document));
         result = serialize(document);
      } catch (ParserConfigurationException e) {
         e.getMessage();
         LogHelper.reportError("com.amazon.identity.auth.device.mk");
         result = null;
      }

      return result;
   }
}

/*
 * XML node that appends its text to the target element as a CDATA section created from that
 * element's owner document.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Element;

public class XmlCData extends XmlNode {
   public final String text;

   public XmlCData(String text) {
      this.text = text;
   }

   @Override
   public void appendTo(Element element) {
      element.appendChild(element.getOwnerDocument().createCDATASection(this.text));
   }
}

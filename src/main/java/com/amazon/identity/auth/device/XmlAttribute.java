/*
 * XML node that, when appended, sets one attribute on the target element; an existing attribute
 * with the same key gets its value replaced.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Element;

public class XmlAttribute extends XmlNode {
   public final String mKey;
   public final String mValue;

   public XmlAttribute(String key, String value) {
      this.mKey = key;
      this.mValue = value;
   }

   @Override
   public void appendTo(Element element) {
      element.setAttribute(this.mKey, this.mValue);
   }
}

/*
 * Common base for attributes, CDATA sections and elements, each of which adds itself to a given
 * DOM element through appendTo.
 */
package com.amazon.identity.auth.device;

import org.w3c.dom.Element;

public abstract class XmlNode {
   public abstract void appendTo(Element element);
}

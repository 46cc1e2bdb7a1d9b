/*
 * Gathers unrelated static helpers: DOM lookups on org.w3c.dom elements, two lock-free counter
 * updates on an AtomicLong that treat Long.MAX_VALUE as unbounded, and a recursive expansion of
 * Kotlin types through inline-class underlying types and type-parameter upper bounds. The helpers
 * share no state, and each counter update works only on the AtomicLong passed in.
 */
package com.amazon.identity.auth.device;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.reflect.jvm.internal.impl.types.TypeSystemCommonBackendContext;
import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker;
import kotlin.reflect.jvm.internal.impl.types.model.TypeParameterMarker;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CommonUtils {
   public static Element getFirstElementByTagName(Element element, String tagName) {
      if (element == null) {
         return null;
      } else {
         NodeList elements = element.getElementsByTagName(tagName);
         // getElementsByTagName searches all descendants, not just direct children, so this
         // returns the first match in document order, or null when there is none.
         return elements.getLength() == 0 ? null : (Element)elements.item(0);
      }
   }

   /**
    * Adds amount in a compare-and-set retry loop and returns the value before the add; a sum that
    * wraps negative is clamped, e.g. MAX_VALUE - 1 plus 5 stores MAX_VALUE.
    */
   public static long add(AtomicLong requested, long amount) {
      long current;
      long updated;
      do {
         current = requested.get();
         // MAX_VALUE is sticky: once stored, neither this method nor produced changes the counter
         // again.
         if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
         }

         updated = current + amount;
         if (updated < 0L) {
            updated = Long.MAX_VALUE;
         }
      } while(!requested.compareAndSet(current, updated));

      return current;
   }

   /**
    * Scans only direct children and skips non-element nodes (type 1 is ELEMENT_NODE), matching the
    * tag case-insensitively; unlike getFirstElementByTagName, a null element is not handled.
    */
   public static Element getChildElementByTagName(Element element, String tagName) {
      NodeList childNodes = element.getChildNodes();

      for(int i = 0; i < childNodes.getLength(); ++i) {
         Node node = childNodes.item(i);
         if (node.getNodeType() == 1) {
            Element child = (Element)node;
            if (tagName.equalsIgnoreCase(child.getTagName())) {
               return child;
            }
         }
      }

      return null;
   }

   public static boolean hasElementByTagName(Element element, String tagName) {
      boolean result;
      if (element.getElementsByTagName(tagName).getLength() > 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns null when expansion meets a cycle or an inline class without an underlying type;
    * visited is shared across the whole recursion, so a reused set would make already seen
    * constructors look like cycles.
    */
   public static final KotlinTypeMarker computeExpandedTypeInner(TypeSystemCommonBackendContext context,
         KotlinTypeMarker type, HashSet<TypeConstructorMarker> visited) {
      TypeConstructorMarker constructor = context.typeConstructor(type);
      // A constructor seen before means a cycle; give up on it.
      if (!visited.add(constructor)) {
         return null;
      }

      TypeParameterMarker typeParameter = context.getTypeParameterClassifier(constructor);
      KotlinTypeMarker expanded;
      // A type parameter is expanded through its representative upper bound.
      if (typeParameter != null) {
         KotlinTypeMarker upperBound = context.getRepresentativeUpperBound(typeParameter);
         expanded = computeExpandedTypeInner(context, upperBound, visited);
         if (expanded == null) {
            return null;
         }

         boolean upperBoundInlineOrPrimitive = context.isInlineClass(context.typeConstructor(upperBound))
               || (upperBound instanceof SimpleTypeMarker && context.isPrimitiveType((SimpleTypeMarker)upperBound));
         // For a nullable use whose bound is inline or primitive and expands to a primitive, the
         // nullable bound itself is returned instead of the expansion.
         if (expanded instanceof SimpleTypeMarker && context.isPrimitiveType((SimpleTypeMarker)expanded)
               && context.isNullableType(type) && upperBoundInlineOrPrimitive) {
            return context.makeNullable(upperBound);
         }

         // Otherwise nullability marked on the parameter use is carried onto a non-nullable
         // expansion.
         if (!context.isNullableType(expanded) && context.isMarkedNullable(type)) {
            return context.makeNullable(expanded);
         }
      } else {
         // Ordinary class types come back unchanged, which ends the recursion.
         if (!context.isInlineClass(constructor)) {
            return type;
         }

         KotlinTypeMarker underlyingType = context.getUnsubstitutedUnderlyingType(type);
         if (underlyingType == null) {
            return null;
         }

         expanded = computeExpandedTypeInner(context, underlyingType, visited);
         if (expanded == null) {
            return null;
         }

         // A nullable inline type stays as itself when its expansion is already nullable or
         // primitive; otherwise the expansion is made nullable.
         if (context.isNullableType(type)) {
            if (context.isNullableType(expanded)
                  || expanded instanceof SimpleTypeMarker && context.isPrimitiveType((SimpleTypeMarker)expanded)) {
               return type;
            }

            return context.makeNullable(expanded);
         }
      }

      return expanded;
   }

   public static String getElementText(Element element) {
      return element == null ? null : element.getTextContent();
   }

   /**
    * Subtracts amount in the same retry loop as add and returns the new value; going below zero
    * reports an IllegalStateException to RxJavaPlugins and stores 0, e.g. 3 minus 5 stores 0.
    */
   public static long produced(AtomicLong requested, long amount) {
      long current;
      long updated;
      do {
         current = requested.get();
         if (current == Long.MAX_VALUE) {
            return Long.MAX_VALUE;
         }

         updated = current - amount;
         if (updated < 0L) {
            RxJavaPlugins.onError(new IllegalStateException(StringConcatHelper.concatWithLong("More produced than requested: ", updated)));
            updated = 0L;
         }
      } while(!requested.compareAndSet(current, updated));

      return updated;
   }
}

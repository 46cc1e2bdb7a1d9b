/*
 * Carries the metadata shared by published metrics and the extra metrics sent alongside them.
 * merge overlays another context field by field, and the InternalContext constructors copy
 * prepared values while leaving actionId unset.
 */
package com.amazon.katal.java.metrics;

import java.util.List;

public final class KatalMetricContext {
    public String site;

    /** Name of the service this metric belongs to. */
    public String serviceName;

    public String methodName;

    public String actionId;

    public List<KatalMetricObject> relatedMetrics;

    /**
     * Realm name to override what realm the Driver's Domain is on.
     */
    public String overrideRealm;

    public KatalMetricContext() {
    }

    /**
     * Mutates and returns this context. Each non-null field of other wins and each null one keeps
     * the current value, so an other with site "x" and everything else null changes only site. A
     * null other changes nothing.
     */
    public KatalMetricContext merge(KatalMetricContext other) {
        if (other != null) {
            this.site = other.site != null ? other.site : this.site;
            this.serviceName = other.serviceName != null ? other.serviceName : this.serviceName;
            this.methodName = other.methodName != null ? other.methodName : this.methodName;
            this.actionId = other.actionId != null ? other.actionId : this.actionId;
            // Lists are joined by appending other's entries to this context's own list object. If
            // this context has no list, it takes other's list reference itself, null included.
            if (this.relatedMetrics != null) {
                if (other.relatedMetrics != null) {
                    this.relatedMetrics.addAll(other.relatedMetrics);
                }
            } else {
                this.relatedMetrics = other.relatedMetrics;
            }
            this.overrideRealm = other.overrideRealm != null ? other.overrideRealm : this.overrideRealm;
        }
        return this;
    }

    public static final class InternalContext {
        public String site;
        public String serviceName;
        public String methodName;
        public List<KatalMetricObject> relatedMetrics;
        public String overrideRealm;

        public InternalContext(Object accessMarker) {
        }
    }

    public KatalMetricContext(InternalContext context) {
        this.site = context.site;
        this.serviceName = context.serviceName;
        this.methodName = context.methodName;
        // actionId starts null here; the publisher assigns a random UUID when it finds actionId
        // null.
        this.actionId = null;
        this.relatedMetrics = context.relatedMetrics;
        this.overrideRealm = context.overrideRealm;
    }

    public KatalMetricContext(InternalContext context, Object accessMarker) {
        this(context);
    }
}

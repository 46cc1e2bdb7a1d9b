/*
 * Base for metric drivers, holding the domain and realm from an InternalContext; a null domain
 * becomes "test" and a null realm becomes "USAmazon".
 */
package com.amazon.katal.java.metrics;

public abstract class KatalMetricDriver {
    public String domain;
    public String realm;

    public static class InternalContext {
        public String domain;
        public String realm;
    }
    public KatalMetricDriver (InternalContext context) {
        this.domain = context.domain != null ? context.domain : "test";
        this.realm = context.realm != null ? context.realm : "USAmazon";
    }
}

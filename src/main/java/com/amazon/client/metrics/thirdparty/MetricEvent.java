package com.amazon.client.metrics.thirdparty;

import java.util.List;

/**
 * MetricEvent is an interface for adding various metrics to events. The
 * metric types supported are counter, timer, and string.
 */
public interface MetricEvent {

    /**
     * Adds a counter metric in this event.
     *
     * @param dataPointName
     *            The counter name
     * @param dataPointValue
     *            The counter value
     */
    void addCounter (String dataPointName, double dataPointValue);

    /**
     * Increment a counter metric in this event.
     *
     * @param dataPointName
     *            The counter name
     * @param dataPointValue
     *            The counter value
     */
    void incrementCounter (String dataPointName, double dataPointValue);

    /**
     * Adds a timer metric in this event.
     *
     * @param dataPointName
     *            The timer name
     * @param dataPointValue
     *            The timer value
     */
    void addTimer (String dataPointName, double dataPointValue);

    /**
     * Adds a string value for this event.
     *
     * @param key
     *            The string name
     * @param value
     *            The string value
     */
    void addString (String key, String value);

    /**
     * Returns the MetricEvent as a list of data points.
     *
     * @return The MetricEvent as a list of data points.
     */
    List<DataPoint> getAsDataPoints ();

    /**
     * Returns the program.
     *
     * @return The client program name.
     */
    String getProgram ();

    /**
     * Returns the source.
     *
     * @return The metric source.
     */
    String getSource ();

    /**
     * Indicates whether or not the event data is anonymized.
     *
     * @return true if the event data is anonymized.
     */
    boolean getAnonymous ();

    /**
     * Sets whether or not the event data is anonymized.
     *
     * @param anonymous
     */
    void setAnonymous( boolean anonymous);

    /**
     * Return the non-anonymized session ID.
     *
     * @return The non-anonymized session ID.
     */
    String getNonAnonymousSessionId ();

    /**
     * Set the non-anonymized session ID.
     *
     * @param sessionId Session id.
     */
    void setNonAnonymousSessionId( String sessionId );

    /**
     * Set the non-anonymized customer ID.
     *
     * @param customerId The non-anonymized customer id.
     */
    void setNonAnonymousCustomerId( String customerId );
    /**
     * Return the non-anonymized customer ID.
     *
     * @return The customer ID.
     */
    String getNonAnonymousCustomerId ();

    /**
     * Clear the non-anonymous fields.
     */
    void clear();
}

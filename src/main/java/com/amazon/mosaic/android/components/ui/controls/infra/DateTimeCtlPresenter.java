package com.amazon.mosaic.android.components.ui.controls.infra;

import com.amazon.mosaic.android.components.ui.controls.DateTimeCtl;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.sellermobile.models.pageframework.shared.fields.DateTimeText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

/**
 * Presenter for DateTimeCtl. It adds update, open and cancel to the inherited commands, and any
 * other command name falls through to the base presenter.
 */
public class DateTimeCtlPresenter extends InputTextCtrlPresenter {
  private static final String UTC_TIME_ZONE = "UTC";

  /**
   * This set is kept apart from the base set, so adding date-time commands never changes what the
   * base presenter accepts.
   */
  private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();

  static {
    // Base commands are copied in first so that canExecuteCommand here also accepts them;
    // executeCommand forwards them to super.
    SUPPORTED_COMMANDS.addAll(InputTextCtrlPresenter.getSupportedCommands());
    // Command: update
    // Command will feed input to the DateTimeCtl
    // @param: value, given in ISO 8601 UTC date "yyyy-MM-dd'T'HH:mm:ssZZZ"
    SUPPORTED_COMMANDS.add("update");
    // Command: open
    // Command will open the date time picker modal
    SUPPORTED_COMMANDS.add("open");
    // Command: cancel
    // Command will close the date time picker modal without persisting any changes to the store
    SUPPORTED_COMMANDS.add("cancel");
  }

  /**
   * Converts the value of a DateTime control (in UTC ISO format) to a Date object
   *
   * @param value The value string
   *
   * @return The constructed date object
   */
  public static Date getDateFromValue(String value) {
    // A new formatter is built on each call because SimpleDateFormat keeps mutable state.
    // Locale.US keeps the pattern fields independent of the device locale, and ZZZ expects a
    // numeric offset such as +0000.
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US);
    // The same pattern and zone are used in getValueFromDate, so values written there parse here.
    sdf.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

    Date dateTimeValue = null;
    if (value != null) {
      try {
        // Unparseable input, including an empty string, yields null instead of throwing. Parsing
        // may stop before the end of the string, so trailing text is not rejected.
        dateTimeValue = sdf.parse(value);
      } catch (ParseException e) {
        // noop
      }
    }
    return dateTimeValue;
  }

  /**
   * Returns the supported commands
   *
   * @return Set of supported commands
   */
  public static Set<String> getSupportedCommands() {
    return SUPPORTED_COMMANDS;
  }

  /**
   * Converts a date object into the formatted string
   *
   * @param date   The date object
   * @param format The format string
   *
   * @return The formatted date string
   */
  public static String getTextFromDate(Date date, String format) {
    String textValue = EMPTY_TEXT;
    if (date != null && format != null) {
      try {
        // No time zone is set, so the text is formatted in the device's default zone, unlike the
        // UTC value string. A malformed pattern throws IllegalArgumentException here, which leaves
        // EMPTY_TEXT.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        textValue = sdf.format(date);
      } catch (IllegalArgumentException ignored) {
        // noop
      }
    }
    return textValue;
  }

  /**
   * Converts the DateTime control's value to the formatted date
   *
   * @param value  The value string
   * @param format The format string
   *
   * @return The formatted date string. An empty string if a param is null.
   */
  public static String getTextFromValue(String value, String format) {
    String textValue = EMPTY_TEXT;
    if (value != null && format != null) {
      // A value that does not parse gives a null Date, which getTextFromDate turns into
      // EMPTY_TEXT.
      Date dateTimeValue = getDateFromValue(value);
      textValue = getTextFromDate(dateTimeValue, format);
    }
    return textValue;
  }

  /**
   * Converts a Date object into an ISO UTC formatted string
   *
   * @return The ISO formatted date string
   */
  public static String getValueFromDate(Date date) {
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US);
    sdf.setTimeZone(TimeZone.getTimeZone(UTC_TIME_ZONE));

    // A null date maps to EMPTY_VALUE, never to null.
    String dateValue = EMPTY_VALUE;
    if (date != null) {
      dateValue = sdf.format(date);
    }
    return dateValue;
  }

  /**
   * Closes the date time picker modal without saving anything
   *
   * @return True if the date time picker is closed
   */
  private boolean onCommandCancel() {
    // Cancel reports success when there is no control, whereas open reports failure.
    boolean rv = true;

    DateTimeCtl dateTime = (DateTimeCtl) getComponentInterface();
    if (dateTime != null) {
      rv = dateTime.cancelPicker();
    }
    return rv;
  }

  /**
   * Command execution handler for open command
   *
   * @return True if the date time picker is opened, false otherwise
   */
  private boolean onCommandOpen() {
    boolean rv = false;

    DateTimeCtl dateTime = (DateTimeCtl) getComponentInterface();
    if (dateTime != null) {
      rv = dateTime.openPicker();
    }
    return rv;
  }

  /**
   * Command execution handler for update command
   *
   * @return True if the value is updated, false otherwise
   */
  private boolean onCommandUpdate(Command cmd) {
    boolean rv = false;

    DateTimeCtl dateTime = (DateTimeCtl) getComponentInterface();
    // A non-String value parameter throws ClassCastException here.
    String value = (String) cmd.getParameter("value");

    if (dateTime != null && value != null) {

      // Without a definition there is no display format, so neither the value nor the text is
      // changed.
      DateTimeText definition = (DateTimeText) dateTime.getComponentDef();
      if (definition != null) {
        // The value is stored as given even if it does not parse; in that case the shown text
        // becomes empty.
        dateTime.setValue(value, true);
        String formattedDate = getTextFromValue(value, definition.getFormat());
        dateTime.setText(formattedDate);
        rv = true;
      }
    }

    return rv;
  }

  @Override
  public boolean canExecuteCommand(Command cmd) {
    return SUPPORTED_COMMANDS.contains(cmd.getName());
  }

  @Override
  public boolean executeCommand(Command cmd) {
    String name = cmd.getName();
    switch (name) {
      case "update":
        return onCommandUpdate(cmd);

      case "open":
        return onCommandOpen();

      case "cancel":
        return onCommandCancel();

      default:
        // let base filter through any base commands it might handle
        return super.executeCommand(cmd);
    }
  }

}

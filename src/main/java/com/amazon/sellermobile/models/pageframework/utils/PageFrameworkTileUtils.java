/*
 * Static helpers with no shared state that build the display pieces for page-framework tiles. A
 * value field and a currency field are joined into one span, ordered by isCurrencyAfter, and a key
 * label becomes a second span. createTile or createClickableTile then stack the two spans as rows,
 * value first, and the clickable form also sets a URL. Error tiles reuse the same two-row layout
 * with an icon in place of the value. Rating rows are built from star icons and padded with empty
 * stars up to five.
 */
package com.amazon.sellermobile.models.pageframework.utils;

import com.amazon.sellermobile.models.pageframework.components.tile.BaseTile;
import com.amazon.sellermobile.models.pageframework.components.tile.MultiLineTextFieldsTile;
import com.amazon.sellermobile.models.pageframework.shared.fields.IconTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.SpannedTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;

import java.util.ArrayList;
import java.util.List;

public final class PageFrameworkTileUtils {
  /**
   * The rating row is padded with empty stars up to this count, but counts above it are not
   * trimmed: six full stars give six fields.
   */
  private static final int MAX_NUMBER_STARS = 5;

  /**
   * Private so the class cannot be created; every member is static.
   */
  private PageFrameworkTileUtils() {
  }

  /**
   * The currency's padding space comes from createCurrencyField, so the order here yields "12.50"
   * then " USD" when the currency goes after, or "USD " then "12.50" when it goes before.
   */
  private static SpannedTextField createValueSpannedTextField(String value, String currency,
                                                              boolean isCurrencyAfter) {
    TextField valueTextField = createValueField(value);
    TextField currencyTextField = createCurrencyField(currency, isCurrencyAfter);
    SpannedTextField spannedTextField = new SpannedTextField();
    if (isCurrencyAfter) {
      spannedTextField.addTextField(valueTextField);
      spannedTextField.addTextField(currencyTextField);
    } else {
      spannedTextField.addTextField(currencyTextField);
      spannedTextField.addTextField(valueTextField);
    }

    return spannedTextField;
  }

  /**
   * Puts the key and an icon field side by side in one color at size 1; this span forms the lower
   * row of a clickable tile.
   */
  public static SpannedTextField createClickableKeySpannedTextField(
      String key) {
    SpannedTextField spannedTextField = new SpannedTextField();
    TextField keyTextField = new TextField(key);
    keyTextField.setColor("#1E88E5");
    keyTextField.setSize(1);

    TextField externalLinkTextField = new IconTextField(223);
    externalLinkTextField.setColor("#1E88E5");
    externalLinkTextField.setSize(1);

    spannedTextField.addTextField(keyTextField);
    spannedTextField.addTextField(externalLinkTextField);

    return spannedTextField;
  }

  /**
   * A single-field span at size 1, used as the lower label row of createTile and so of value and
   * error tiles.
   */
  public static SpannedTextField createKeySpannedTextField(String key) {
    SpannedTextField spannedTextField = new SpannedTextField();
    TextField textField = new TextField(key);
    textField.setColor("#62676B");
    textField.setSize(1);
    spannedTextField.addTextField(textField);

    return spannedTextField;
  }

  /**
   * Rows are added in a fixed order, the value span first and the key label second, so the value
   * shows above its label.
   */
  public static MultiLineTextFieldsTile createTile(SpannedTextField valueTiles, String key) {
    SpannedTextField hintSpannedTextField = createKeySpannedTextField(key);
    MultiLineTextFieldsTile keyValueMultiLineTextFieldsTile = new MultiLineTextFieldsTile();
    keyValueMultiLineTextFieldsTile
        .getContent()
        .getTextFieldRows()
        .add(valueTiles);

    keyValueMultiLineTextFieldsTile
        .getContent()
        .getTextFieldRows()
        .add(hintSpannedTextField);

    return keyValueMultiLineTextFieldsTile;
  }

  /**
   * Uses the same row order as createTile, but the label row includes the icon, and clickUrl is
   * stored on the tile.
   */
  public static MultiLineTextFieldsTile createClickableTile(SpannedTextField valueTiles,
                                                            String key, String clickUrl) {
    SpannedTextField hintSpannedTextField = createClickableKeySpannedTextField(key);
    MultiLineTextFieldsTile keyValueMultiLineTextFieldsTile = new MultiLineTextFieldsTile();
    keyValueMultiLineTextFieldsTile
        .getContent()
        .getTextFieldRows()
        .add(valueTiles);

    keyValueMultiLineTextFieldsTile
        .getContent()
        .getTextFieldRows()
        .add(hintSpannedTextField);

    keyValueMultiLineTextFieldsTile.setClickUrl(clickUrl);

    return keyValueMultiLineTextFieldsTile;
  }

  /**
   * Chains the value-span builder into createClickableTile, so currency placement and linking are
   * set in one call.
   */
  public static MultiLineTextFieldsTile createClickableValueTile(String value, String currency,
                                                                 boolean isCurrencyAfter,
                                                                 String key, String clickUrl) {
    return createClickableTile(createValueSpannedTextField(value, currency, isCurrencyAfter),
        key, clickUrl);
  }

  /**
   * Defaults isCurrencyAfter to true, so "5", "USD" gives "5" followed by " USD".
   */
  public static MultiLineTextFieldsTile createValueTile(String value, String currency, String key) {
    return createValueTile(value, currency, true, key);
  }

  public static MultiLineTextFieldsTile createValueTile(String value, String currency,
                                                        boolean isCurrencyAfter,
                                                        String key) {
    return createTile(createValueSpannedTextField(value, currency
        , isCurrencyAfter), key);
  }

  /**
   * The passed text becomes the label row, while the upper row holds only a size-4 icon where a
   * value would normally be.
   */
  public static BaseTile createErrorTile(String key) {
    SpannedTextField errorSpannedTextField = new SpannedTextField();
    TextField errorIcon = new IconTextField(114);
    errorIcon.setColor("#E53935");
    errorIcon.setSize(4);
    errorSpannedTextField.addTextField(errorIcon);

    return createTile(errorSpannedTextField, key);
  }

  /**
   * Makes one tile per message in list order; an empty list gives an empty result, and a null list
   * throws NullPointerException in the loop.
   */
  public static List<BaseTile> createErrorTiles(List<String> errors) {
    ArrayList<BaseTile> errorTiles = new ArrayList<>();
    for (String error : errors) {
      errorTiles.add(createErrorTile(error));
    }
    return errorTiles;
  }

  public static TextField createValueField(String value) {
    TextField valueTextField = new TextField(value);
    valueTextField.setColor("#1C2227");
    valueTextField.setSize(4);
    return valueTextField;
  }

  /**
   * The space goes on the side facing the value: after gives " USD", before gives "USD ". A null
   * currency becomes the text "null" through string concatenation.
   */
  public static TextField createCurrencyField(String currency,
                                              boolean isCurrencyAfter) {
    TextField currencyTextField = new TextField(
        isCurrencyAfter ? " " + currency : currency + " ");
    currencyTextField.setColor("#868C91");
    currencyTextField.setSize(2);
    return currencyTextField;
  }

  /**
   * Creates a row of star icons for the given rating, or the default message when there is no rating.
   */
  public static SpannedTextField createRatingField(int noOfStars, boolean hasHalfStar, String defaultMessage) {
    SpannedTextField starSpannedTextField = new SpannedTextField();
    // The default message is used only when there are no full stars and no half star; (0, true)
    // still shows one half star and four empty stars.
    if (noOfStars <= 0 && !hasHalfStar) {
      starSpannedTextField.addTextField(new TextField(defaultMessage));
      return starSpannedTextField;
    }

    // A negative count adds nothing here, so (-2, true) behaves like (0, true).
    for (int i = 0; i < noOfStars; i++) {
      starSpannedTextField.addTextField(createStar());
    }

    if (hasHalfStar) {
      starSpannedTextField.addTextField(createHalfStar());
    }

    // The span is new, so its size counts only the stars added above; for example, 3 stars plus a
    // half give 4 fields, and one empty star is added.
    while (starSpannedTextField.getTextFields().size() < MAX_NUMBER_STARS) {
      starSpannedTextField.addTextField(createEmptyStar());
    }

    return starSpannedTextField;
  }

  /**
   * Keeps the full star's color and size and only swaps the icon code.
   */
  public static IconTextField createHalfStar() {
    IconTextField iconTextField = createStar();
    iconTextField.setIcon(171);
    return iconTextField;
  }

  public static IconTextField createStar() {
    IconTextField starIcon = new IconTextField(119);
    starIcon.setColor("#FFC107");
    starIcon.setSize(4);
    return starIcon;
  }

  /**
   * Declared as a TextField but built as an IconTextField, at the same size as the filled stars so
   * the row lines up.
   */
  public static TextField createEmptyStar() {
    TextField starIcon = new IconTextField(110);
    starIcon.setColor("#868C91");
    starIcon.setSize(4);
    return starIcon;
  }
}

/*
 * Turns a text input into a currency field that reformats every edit as a formatted amount in a
 * chosen locale. configureView first picks the NumberFormat locale, then runs the base setup and
 * attaches a watcher for decimal input. The watcher reads only the digits typed, shifts them by
 * the formatter's fraction digits, stores the number as the value and writes the formatted text
 * back with the caret after the last digit. processUserInput uses the same digit parsing, so typed
 * text and stored value agree.
 */
package com.amazon.mosaic.android.components.ui.controls;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ContextComp;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.shared.fields.CurrencyField;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class CurrencyFieldCtl extends InputTextCtl {
    private static final String TAG = "CurrencyFieldCtl";

    /**
     * Set in the constructor and again in configureView from the component definition; its
     * naturalNumber flag decides whether digits are scaled.
     */
    private CurrencyField mCurrencyField;
    /**
     * Created in configureView, which must run before any digit parsing, since getCurrencyAsDouble
     * reads its fraction digits.
     */
    private NumberFormat mCurrencyFormatter;

    private Logger log = ComponentFactory.getInstance().getLogger();

    public CurrencyFieldCtl(final Context context, final InputText inputText,
            final EventTargetInterface eventEmitter) {
        super(context, inputText, eventEmitter);
        mCurrencyField = (CurrencyField) inputText;
    }

    /**
     * "en_US" becomes Locale("en", "US") and "fr" becomes Locale("fr"); parts after the second are
     * ignored. Null or empty input returns null.
     */
    private Locale createLocaleFromProvidedLocaleString(String localeString) {
        Locale locale = null;
        if (localeString != null && !localeString.isEmpty()) {
            String localeParts[] = localeString.split("_");
            locale = localeParts.length > 1 ? new Locale(localeParts[0], localeParts[1]) : new Locale(localeParts[0]);
        }
        return locale;
    }

    /**
     * Every non-digit is dropped, including separators, symbols and a minus sign, and the digits
     * are divided by 10 to the power of the fraction digits. With 2 fraction digits "$12.34" gives
     * 1234 / 100 = 12.34; with naturalNumber, "1,234" gives 1234.0. Returns null when no digits
     * remain.
     */
    private Double getCurrencyAsDouble(String currencyString) {
        Double currentDoubleValue = null;
        if (currencyString != null && !currencyString.isEmpty()) {
            String digits = currencyString.replaceAll("[^0-9]", "");
            if (!digits.isEmpty()) {
                int precision = mCurrencyField.isNaturalNumber() ? 0 : mCurrencyFormatter.getMinimumFractionDigits();
                currentDoubleValue = Double.valueOf(digits) / Math.pow(10, precision);
            }
        }
        return currentDoubleValue;
    }

    @Override
    public void configureView() {
        mCurrencyField = (CurrencyField) getComponentDef();

        // Locale priority: the field's own locale string, then the "locale" property of the
        // ContextComp component, then the device default.
        String locale = mCurrencyField.getCurrencyLocale();
        ContextComp comp = (ContextComp) ComponentFactory.getInstance().create("ContextComp", null, null);
        if (locale != null && !locale.isEmpty()) {
            Locale currentLocale = createLocaleFromProvidedLocaleString(locale);
            mCurrencyFormatter = NumberFormat.getCurrencyInstance(currentLocale);
        } else if (comp != null && comp.getProperty("locale") != null) {
            mCurrencyFormatter = NumberFormat.getCurrencyInstance((Locale) comp.getProperty("locale"));
        } else {
            mCurrencyFormatter = NumberFormat.getCurrencyInstance();
        }

        // The clear button is switched off before the base configuration runs.
        mCurrencyField.setHasClearButton(false);
        super.configureView();

        if (mCurrencyField.isNaturalNumber()) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence valueOfEditTextBeforeChange, int start, int before,
                        int count) {
                }

                @Override
                public void onTextChanged(CharSequence valueOfEditTextAfterChange, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable stringAfterChange) {
                    // Typing a digit shifts the amount left like a cash register: "$12.34" plus
                    // "5" reads as digits 123.45.
                    String placeHolder = stringAfterChange.toString();
                    String currentSymbol = ((DecimalFormat) mCurrencyFormatter).getDecimalFormatSymbols().getCurrencySymbol();
                    String expectedCurrencyCode = mCurrencyField.getCurrencyCode();

                    Double currentDoubleValue = getCurrencyAsDouble(placeHolder);

                    String stringToPutInTheEditText;
                    if (currentDoubleValue != null) {
                        try {
                            stringToPutInTheEditText = mCurrencyFormatter.format(currentDoubleValue);
                        } catch (IllegalArgumentException exception) {
                            log.v(TAG, "the non-null input cannot be formatted into a double");
                            stringToPutInTheEditText = mCurrencyFormatter.format(0);
                        }
                    } else {
                        stringToPutInTheEditText = mCurrencyFormatter.format(0);
                    }
                    // When a currency code is set, the formatter's symbol is swapped for that
                    // currency's symbol, so the locale controls grouping and decimals while the
                    // code controls the symbol.
                    if (expectedCurrencyCode != null && !expectedCurrencyCode.isEmpty()) {
                        Currency expectedCurrency = Currency.getInstance(expectedCurrencyCode);
                        if (stringToPutInTheEditText != null && !stringToPutInTheEditText.isEmpty()) {
                            stringToPutInTheEditText = stringToPutInTheEditText.replace(currentSymbol, expectedCurrency.getSymbol());
                        } else {
                            stringToPutInTheEditText = expectedCurrency.getSymbol();
                        }
                    }

                    // The number is stored first; with no digits the value is null while the text
                    // shows a formatted zero.
                    setValue(currentDoubleValue, false);
                    // The watcher is detached while the text is replaced, since setText would
                    // otherwise call it again from inside itself.
                    removeTextChangedListener(this);

                    setText(stringToPutInTheEditText);
                    Editable etext = getText();
                    if (null != etext) {
                        // The caret goes just after the last digit, e.g. index 6 for "$12.34";
                        // with no digits the position is -1 and the caret goes to 0.
                        Selection.setSelection(etext, getLastDigitPosition(etext.toString()) + 1);
                        addTextChangedListener(this);
                    }
                }
            });
            Editable etext = getText();
            // Empty text is seeded with a formatted zero. The watcher is already attached, so this
            // setText also runs it and stores 0.0 as the value.
            if (null != etext && etext.toString().trim().isEmpty()) {
                setText(mCurrencyFormatter.format(0));
            }

        }
    }

    /**
     * Scans from the end; returns -1 when the string has no digit.
     */
    public int getLastDigitPosition(String str) {
        int pos = str.length() - 1;
        while (pos >= 0) {
            if (Character.isDigit(str.charAt(pos))) {
                break;
            }
            pos--;
        }
        return pos;
    }

    @Override
    public Object processUserInput(String input) {
        return getCurrencyAsDouble(input);
    }
}

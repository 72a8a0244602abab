/*
 * Generic single-method contract that produces a TYPE value for a Locale.
 */
package unnamed;

import java.util.Locale;

public interface LocaleFormatter<TYPE> {
    TYPE forLocale(Locale locale);
}

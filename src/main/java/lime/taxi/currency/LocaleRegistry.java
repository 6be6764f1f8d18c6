/*
 * Maps a language code to a currency formatter that is built on first use and then kept. Only "ru"
 * is registered, so every other language, including the device default, logs a warning and gets
 * the Russian formatter. getDefault goes through forLanguage with the default locale's language.
 */
package lime.taxi.currency;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import lime.taxi.currency.plural.RussianCurrencyFormatter;

public class LocaleRegistry {
	private static Logger logger = Logger.getLogger(LocaleRegistry.class.getName());
	private static Map<String, LazyValue<CurrencyFormatter>> formatters = new HashMap<String, LazyValue<CurrencyFormatter>>() {{
		put("ru", new LazyValue<CurrencyFormatter>() {
			@Override
			protected CurrencyFormatter create() {
				return newFormatter();
			}

			protected CurrencyFormatter newFormatter() {
				return new RussianCurrencyFormatter();
			}
		});
	}};

	/**
	 * Caches the value that create returns; if create returns null, it runs again on the next get.
	 */
	static abstract class LazyValue<T> {
		T value;
		public T get() {
			if (value == null) {
				value = create();
			}
			return value;
		}

		protected abstract T create();
	}

	public static CurrencyFormatter getDefault() {
		return forLanguage(Locale.getDefault().getLanguage());
	}

	public static CurrencyFormatter forLanguage(String language) {
		LazyValue<CurrencyFormatter> lazy = formatters.get(language);
		CurrencyFormatter formatter;
		if (lazy != null) {
			formatter = lazy.get();
		} else {
			logger.warning("language " + language + " not found. Falling back to Russian");
			formatter = formatters.get("ru").get();
		}
		return formatter;
	}
}

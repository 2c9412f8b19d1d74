package com.norraFen.ComfitPro.bleModule.util;

import java.util.Locale;

/**
 * The band's code for the phone's language (byte 10 of the 0x01 time frame): the band shows its
 * texts in it, English for languages it does not have.
 */
public class LanguageUtil {

    private static final String[] LANGUAGES = {"en", "zh", "ja", "de", "es", "fr", "it", "pl", "pt", "ru", "tr"};

    private LanguageUtil() {
    }

    /** 0 English, 1 Chinese, 2 Japanese, 3 German, 4 Spanish, 5 French, 6 Italian, 7 Polish, 8 Portuguese, 9 Russian, 10 Turkish. */
    public static byte getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return (byte) i;
            }
        }
        return 0;
    }
}

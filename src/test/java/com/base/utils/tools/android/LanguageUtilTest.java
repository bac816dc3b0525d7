/*
 * Runs LanguageUtil.setAppLanguage under Robolectric against the saved language preference and the
 * JVM default locale, checking both the stored choice and the locale in the resource
 * configuration. A third test checks that SPUtil stores long values intact.
 */
package com.base.utils.tools.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {
    /**
     * Read when each test instance is created, before the test changes anything, so restoreLocale
     * can put the JVM default back.
     */
    private final Locale systemLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    @Test
    public void withNoSavedChoiceOnlyEnglishSystemGivesEnglish() {
        Context context = RuntimeEnvironment.getApplication();
        // With the saved choice cleared and a French default locale, the expected result is the
        // Chinese choice, both saved and applied.
        SPUtil.setAppLanguageString(context, null);
        Locale.setDefault(Locale.FRENCH);
        LanguageUtil.setAppLanguage(context);
        assertEquals(SPUtil.APP_LANGUAGE_ZH, SPUtil.getAppLanguageString(context));
        assertEquals(Locale.SIMPLIFIED_CHINESE, context.getResources().getConfiguration().locale);
    }

    @Test
    public void savedChoiceWinsOverSystemLanguage() {
        Context context = RuntimeEnvironment.getApplication();
        Locale.setDefault(Locale.CHINESE);
        SPUtil.setAppLanguageEnglish(context);
        LanguageUtil.setAppLanguage(context);
        assertEquals(Locale.ENGLISH, context.getResources().getConfiguration().locale);
        assertEquals(SPUtil.APP_LANGUAGE_EN, SPUtil.getAppLanguageString(context));
    }

    @Test
    public void storedTimestampComesBackWhole() {
        Context context = RuntimeEnvironment.getApplication();
        // 1_700_000_000_123 is beyond the int range, so an equal read-back shows that all 64 bits
        // were kept.
        SPUtil.setLong(context, "last_time", 1_700_000_000_123L);
        assertEquals(1_700_000_000_123L, SPUtil.getLong(context, "last_time"));
    }
}

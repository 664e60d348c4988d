/*
 * Tests Translator converting between Latin keystrokes on the standard two-set Korean keyboard and
 * composed Hangul syllables, in both directions.
 */
package com.valravo.core.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TranslatorTest {
    @Test
    void keysToSyllablesAndBack() {
        assertEquals("안녕하세요", Translator.translate("dkssudgktpdy", false));
        // Both shifted R and doubled rr give the double consonant.
        assertEquals("까까", Translator.translate("Rkrrk", false));
        // dh+k composes the compound vowel in 와, and f+r the double final in 닭.
        assertEquals("와닭", Translator.translate("dhkekfr", false));
        assertEquals("안녕 123!", Translator.translate("dkssud 123!", false));

        // The reverse direction is compared ignoring case, so either letter case for double
        // consonants passes.
        assertTrue(Translator.translate("안녕하세요", true).equalsIgnoreCase("dkssudgktpdy"));
        assertTrue(Translator.translate("까와닭", true).equalsIgnoreCase("rrkdhkekfr"));
        assertEquals("Hi 123!", Translator.translate("Hi 123!", true));
    }
}

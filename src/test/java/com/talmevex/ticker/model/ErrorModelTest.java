/*
 * Checks that ErrorModel.setMessage takes either a JSON object with en and th keys, split into the
 * two languages, or plain text, which getMessage then returns for both languages.
 */
package com.talmevex.ticker.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ErrorModelTest {
    @Test
    public void aJsonMessageGivesBothLanguagesAndPlainTextServesForEach() {
        ErrorModel error = new ErrorModel();
        error.setMessage("{\"en\":\"Not found\",\"th\":\"ไม่พบ\"}");
        assertEquals("Not found", error.getMessage().getEn());
        assertEquals("ไม่พบ", error.getMessage().getTh());

        error.setMessage("Server down");
        assertEquals("Server down", error.getMessage().getEn());
        assertEquals("Server down", error.getMessage().getTh());
    }
}

/*
 * Checks that a token made by Purchase.createForPrivonor decodes back to the SKU and invoice id it
 * was made with, and how parse treats malformed and empty tokens. Robolectric supplies
 * android.util.Base64 for the hand-built token.
 */
package com.privonor.android.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DecodedPurchaseTokenTest {

    @Test
    public void privonorPurchaseTokenDecodesToItsSkuAndIds() {
        // The invoice id 42 is given and every later argument is null, and the decoded token is
        // then expected to carry no original order id.
        Purchase purchase = Purchase.createForPrivonor(NonEmptyString.of("gold_pack_1").get(),
                UUID.randomUUID(), 42L, null, null, null, null, null, null, null).getRightOrThrow();

        DecodedPurchaseTokenPrivonor token =
                DecodedPurchaseTokenPrivonor.parse(purchase.getPurchaseToken()).getRightOrThrow().get();

        assertEquals("gold_pack_1", token.getSku());
        assertEquals(Long.valueOf(42L), token.getInvoiceId().get());
        assertFalse(token.getOriginalOrderId().isPresent());
        // Another vendor's parser refuses the token by its tag.
        assertTrue(DecodedPurchaseTokenGooglePlay.parse(purchase.getPurchaseToken()).isLeft());
    }

    @Test
    public void malformedTokensAreErrorsAndEmptyOnesAreNone() {
        // This is valid base64 of JSON that lacks an sku field, so the error must come from
        // checking the content, not from decoding.
        String noSku = Base64.encodeToString("{\"iid\":1}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(DecodedPurchaseTokenPrivonor.parse(noSku).isLeft());
        assertTrue(DecodedPurchaseTokenPrivonor.parse("not base64 json").isLeft());
        // An empty token is not an error: parse returns right with an empty Optional.
        assertFalse(DecodedPurchaseTokenPrivonor.parse("").getRightOrThrow().isPresent());
    }
}

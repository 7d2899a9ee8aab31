/*
 * Turns game chat markup into clickable, colored Android text, and provides small formatting
 * helpers for the UI. formatChatMessage rewrites @-tags and coordinate pairs into HTML anchors
 * with hrefs such as guild/12. The setLinkedText methods then parse that HTML and swap each
 * URLSpan for a LinkSpan, so taps reach a LinkClickHandler. Guild tags are either plain id and
 * name or AES-encrypted, chosen by the shared encryptChatHyperlinks property, which both
 * replaceMyGuildTag and replaceGuildTags read, so a message must be expanded and rendered under
 * the same setting. The other helpers color quantities and labels through string resources, build
 * duration strings and reject text that contains restricted tags.
 */
package unnamed;

import jp.talveren.warofnations.models.LocalCommerceProduct;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.HCBaseApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.PlayerGuild;
import jp.talveren.warofnations.dialog.HCDialogFragment;
import jp.talveren.warofnations.util.LinkClickHandler;

public abstract class ChatTextFormatter {
    public static final Pattern guildNamePattern = Pattern.compile("@guild:\"([^\"]+)\"");
    public static final Pattern guildIdNamePattern = Pattern.compile("@guild:(\\d+):\"([^\"]+)\"");
    public static final Pattern openCratePattern = Pattern.compile("@opencrate:(\\d+)");
    public static final Pattern openUrlPattern = Pattern.compile("@open_url:\"([^\"]+)\"");
    public static final Pattern openBrowserUrlPattern = Pattern.compile("@open_browser_url:\"([^\"]+)\"");
    public static final Pattern imagePattern = Pattern.compile("@image:\"([^\"]+)\"");
    public static final Pattern buttonTextPattern = Pattern.compile("@button_text:\"([^\"]+)\"");
    public static final Pattern buyBundlePattern = Pattern.compile("@buybundle:(\\d+)");
    /**
     * Two quoted groups: the popup key, then the link text.
     */
    public static final Pattern openPopupPattern = Pattern.compile("@openpopup:\"([^\"]+)\":\"([^\"]+)\"");
    public static final String tag = ChatTextFormatter.class.getSimpleName();
    public static final DecimalFormat decimalFormat = new DecimalFormat("##.00");
    /**
     * isTextAllowed compares these against lowercased text, so an entry only ever matches if it is
     * itself lowercase.
     */
    public static final String[] restrictedTags = new String[]{"@allied_speedup", "@open_url", "@guild", "@open_browser_url"};

    /**
     * For each occurrence of the marker, colors the following quoted text and removes the marker and the closing quote.
     */
    public static void checkIndxAndSetColor(SpannableStringBuilder builder, String marker, int color) {
        // Any exception is only logged; edits already made stay in the builder, and markers after
        // the failing one are left untouched.
        try {
            int markerIndex = builder.toString().indexOf(marker);
            while (markerIndex != -1) {
                // The check looks at the whole text, not just the part after the marker, so a
                // marker in text with no quote at all is skipped.
                if (builder.toString().contains("\"")) {
                    int quoteStart = builder.toString().indexOf("\"", markerIndex);
                    int quoteEnd = builder.toString().indexOf("\"", quoteStart + 1);
                    builder.toString();
                    // With marker %, the text say %"hi" has the marker at 4 and quotes at 5 and 8,
                    // so the span covers 5 to 8. Deleting the closing quote, then % and the
                    // opening quote, leaves say hi with the span shrunk onto hi.
                    builder.setSpan(new ForegroundColorSpan(color), quoteStart, quoteEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The closing quote goes first because it lies after the marker, so deleting
                    // it leaves markerIndex pointing at the marker.
                    builder.delete(quoteEnd, quoteEnd + 1);
                    // The extra character removed is the one right after the marker, expected to
                    // be the opening quote.
                    builder.delete(markerIndex, markerIndex + marker.length() + 1);
                }
                ++markerIndex;
                // The search reruns on the edited text, because the deletions shifted every later
                // index.
                markerIndex = builder.toString().indexOf(marker, markerIndex);
            }
            return;
        }
        catch (Exception ex) {
            Log.e(tag, " there is an exception happening on checkIndxAndSetColor function " + ex.getMessage());
            return;
        }
    }

    /**
     * Base64-decodes the trimmed input and decrypts it with AES/CBC, using the key from
     * getNewSecretKeySpec and a 16-byte zero IV, so it reads what encryptAes writes with the same
     * key. Any failure returns "", which replaceGuildTags treats as the failure signal.
     */
    public static String decryptAes(String encoded, String key) {
        try {
            byte[] data = Base64.decode(encoded.trim(), Base64.DEFAULT);
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte)0);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = ChatTextFormatter.getNewSecretKeySpec(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, ivParameterSpec);
            data = cipher.doFinal(data);
            return new String(data);
        }
        catch (Exception exception) {
            Log.e(tag, "Could not decrypt string", exception);
            return "";
        }
    }

    /**
     * Uses the same key derivation, cipher mode and zero IV as decryptAes, and returns "" on
     * failure, which replaceMyGuildTag checks for.
     */
    public static String encryptAes(String plain, String key) {
        try {
            byte[] bytes = plain.getBytes(StandardCharsets.UTF_8);
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte)0);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec secretKeySpec = ChatTextFormatter.getNewSecretKeySpec(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // NO_WRAP keeps the Base64 on one line, so it fits inside a single @guild:"..." tag
            // whose pattern stops at a quote.
            return Base64.encodeToString(cipher.doFinal(bytes), Base64.NO_WRAP).trim();
        }
        catch (Exception exception) {
            Log.e(tag, "Could not encrypt string", exception);
            return "";
        }
    }

    /**
     * Returns "" for null or empty input. Otherwise the rewriters run in this order: location,
     * guild, allied speedup, crate, popup, URL, bundle. The coordinate pass therefore sees the raw
     * text, e.g. meet at 10, 20 gains an anchor to location/10,20 before any @-tag is handled.
     */
    public static String formatChatMessage(String message) {
        if (message == null) return "";
        if (message.isEmpty()) return "";
        // Line breaks are kept as HTML breaks, since the text is shown through Html.fromHtml.
        return ChatTextFormatter.replaceBuyBundleTags(ChatTextFormatter.replaceOpenUrlTags(ChatTextFormatter.replaceOpenPopupTags(ChatTextFormatter.replaceOpenCrateTags(ChatTextFormatter.replaceAlliedSpeedupTags(ChatTextFormatter.replaceGuildTags(ChatTextFormatter.replaceLocationTags(message))))))).replace("\n", "<br>");
    }

    /**
     * Unlike formatChatMessage, this returns null and empty input unchanged; a "" result from
     * replaceMyGuildTag means the tag could not be expanded.
     */
    public static String expandMyGuildTag(String message) {
        if (message == null) return message;
        if (message.isEmpty()) return message;
        return ChatTextFormatter.replaceMyGuildTag(message);
    }

    /**
     * Builds a 256-bit AES key from the UTF-8 bytes of the given string, zero-padded or truncated to 32 bytes.
     */
    public static SecretKeySpec getNewSecretKeySpec(String key) {
        byte[] keyBytes = new byte[32];
        Arrays.fill(keyBytes, (byte)0);
        byte[] bytes = key.getBytes(StandardCharsets.UTF_8);
        // Copying at most 32 bytes keeps a long key from overrunning the array; a 10-byte key
        // leaves the last 22 bytes zero.
        System.arraycopy(bytes, 0, keyBytes, 0, bytes.length < 32 ? bytes.length : 32);
        return new SecretKeySpec(keyBytes, "AES");
    }

    public static String replaceAlliedSpeedupTags(String message) {
        // @allied_speedup:5:"Help" becomes an anchor to alliedspeedup/5 with Help underlined; \S+
        // backtracks to the last :" in the run of non-space characters.
        return message.replaceAll("@allied_speedup:(\\S+):\"([^\"]+)\"", "<a href='alliedspeedup/$1' style='color:#367FEF'><u>$2</u></a>");
    }

    /**
     * The LinkSpan gets the old span's range and flags, so a tap goes to the handler instead of
     * URLSpan's own click behavior.
     */
    public static void replaceUrlSpan(SpannableStringBuilder spannableStringBuilder, URLSpan uRLSpan, LinkClickHandler linkClickHandler) {
        int start = spannableStringBuilder.getSpanStart(uRLSpan);
        int end = spannableStringBuilder.getSpanEnd(uRLSpan);
        int flags = spannableStringBuilder.getSpanFlags(uRLSpan);
        spannableStringBuilder.setSpan(new LinkSpan(uRLSpan.getURL(), linkClickHandler), start, end, flags);
        spannableStringBuilder.removeSpan(uRLSpan);
    }

    public static String replaceBuyBundleTags(String message) {
        // Ids are collected in one pass and replaced in a second, so the string is not rewritten
        // while the matcher is still walking it.
        if (message.contains("@buybundle:")) {
            List<Integer> bundleIds = new ArrayList<Integer>();
            Matcher matcher = buyBundlePattern.matcher(message);
            while (matcher.find()) {
                try {
                    bundleIds.add(Integer.valueOf(matcher.group(1)));
                }
                catch (Exception exception) {
                    // ids that do not fit an int are skipped
                }
            }
            // A repeated id appears twice in the list; the second replaceAll finds nothing left to
            // replace.
            for (Integer bundleId : bundleIds) {
                LocalCommerceProduct product = HCBaseApplication.currentComponentRegistry().getCommerceProduct(bundleId);
                String bundleName = product != null ? product.mCommerceProduct.name : "Invalid Bundle!";
                // The (?!\d) lookahead keeps id 12 from also rewriting the start of
                // @buybundle:123.
                message = message.replaceAll(String.format(Locale.US, "@buybundle:%d(?!\\d)", bundleId), String.format(Locale.US, "<a href='buybundle/%1$d' style='color:#367FEF'><u>%2$s</u></a>", bundleId, bundleName));
            }
        }
        return message;
    }

    public static String replaceOpenCrateTags(String message) {
        // Same two-pass scheme as replaceBuyBundleTags, with items from the registry in place of
        // commerce products.
        if (message.contains("@opencrate:")) {
            List<Integer> itemIds = new ArrayList<Integer>();
            Matcher matcher = openCratePattern.matcher(message);
            while (matcher.find()) {
                try {
                    itemIds.add(Integer.valueOf(matcher.group(1)));
                }
                catch (Exception exception) {
                    // ids that do not fit an int are skipped
                }
            }
            for (Integer itemId : itemIds) {
                Item item = HCBaseApplication.currentComponentRegistry().getItem(itemId);
                // An unknown item id still becomes a link, but with empty underlined text.
                String itemName = item != null ? item.displayName : "";
                // The lookahead keeps @opencrate:7 from matching inside @opencrate:70.
                message = message.replaceAll(String.format(Locale.US, "@opencrate:%d(?!\\d)", itemId), String.format(Locale.US, "<a href='opencrate/%1$d' style='color:#367FEF'><u>%2$s</u></a>", itemId, itemName));
            }
        }
        return message;
    }

    public static String replaceGuildTags(String message) {
        boolean encrypted = HCApplication.getDataStore().sharedGameProperty.encryptChatHyperlinks;
        // Only one form is recognised per setting: with encryption on, @guild:12:"Wolves" stays
        // plain text, and with it off, @guild:"..." does.
        Matcher matcher = (encrypted ? guildNamePattern : guildIdNamePattern).matcher(message);
        // Keyed by the whole matched tag, so a repeated tag is converted once and then every copy
        // of it is replaced together.
        HashMap<String, String> linkByTag = new HashMap<String, String>();
        while (matcher.find()) {
            String guildTag = matcher.group();
            if (encrypted) {
                String encoded = matcher.group(1);
                String decrypted = ChatTextFormatter.decryptAes(encoded, "some_random_encryption_key");
                if (decrypted.isEmpty()) {
                    Log.e(tag, "Could not decrypt string " + encoded);
                    // A failed decryption still yields a link, to guild/0 with the text ?.
                    decrypted = "0:?";
                }
                // The decrypted text is expected as id:name, e.g. 12:Wolves becomes an anchor to
                // guild/12 with Wolves underlined.
                linkByTag.put(guildTag, decrypted.replaceAll("(\\d+):([^\"]+)", "<a href='guild/$1' style='color:#367FEF'><u>$2</u></a>"));
                continue;
            }
            linkByTag.put(guildTag, guildTag.replaceAll("@guild:(\\d+):\"([^\"]+)\"", "<a href='guild/$1' style='color:#367FEF'><u>$2</u></a>"));
        }
        for (String guildTag : linkByTag.keySet()) {
            String link = linkByTag.get(guildTag);
            try {
                // String.replace is literal, so characters in a guild name are not read as regex
                // syntax.
                message = message.replace(guildTag, link);
            }
            catch (PatternSyntaxException patternSyntaxException) {
                Log.e(tag, "Miss Match: " + guildTag + " with " + link);
            }
        }
        return message;
    }

    public static String replaceLocationTags(String message) {
        // Any signed number pair around a comma matches, e.g. 120 , -45 becomes an anchor to
        // location/120,-45 showing 120,-45, with the spaces dropped.
        return message.replaceAll("([+-]?\\d+)\\s*,\\s*([+-]?\\d+)", "<a href='location/$1,$2' style='color:#367FEF'><u>$1,$2</u></a>");
    }

    public static String replaceMyGuildTag(String message) {
        // Text without the tag returns before the data store is read.
        if (message.indexOf("@myguild") < 0) return message;
        PlayerGuild playerGuild = HCApplication.getDataStore().getGuild();
        if (playerGuild == null) {
            Log.e(tag, "Using @myguild tag in chat, but player is not in a guild.");
            // Returning "" drops the whole message, not just the tag; the encryption failure below
            // does the same.
            return "";
        }
        String guildTag;
        // Builds the tag in the form replaceGuildTags decodes under the same flag, e.g. guild 12
        // named Wolves gives @guild:12:"Wolves" when encryption is off.
        if (HCApplication.getDataStore().sharedGameProperty.encryptChatHyperlinks) {
            String plain = String.format(Locale.US, "%1$d:%2$s", Long.valueOf(playerGuild.guild.id), playerGuild.guild.name);
            String encrypted = ChatTextFormatter.encryptAes(plain, "some_random_encryption_key");
            if (!encrypted.isEmpty()) {
                guildTag = String.format(Locale.US, "@guild:\"%1$s\"", encrypted);
            } else {
                Log.e(tag, "Could not encrypt string " + plain);
                guildTag = null;
            }
        } else {
            guildTag = String.format(Locale.US, "@guild:%1$d:\"%2$s\"", Long.valueOf(playerGuild.guild.id), playerGuild.guild.name);
        }
        if (guildTag == null) return "";
        if (message.indexOf("@myguild") >= 0) {
            // Every occurrence is replaced, literally.
            message = message.replace("@myguild", guildTag);
        }
        return message;
    }

    public static String replaceOpenPopupTags(String message) {
        // Keys and texts are kept in two parallel lists read at the same index, e.g.
        // @openpopup:"shop":"Open shop" becomes an anchor to openpopup/shop showing Open shop.
        if (message.contains("@openpopup:")) {
            List<String> linkTexts = new ArrayList<String>();
            List<String> popupKeys = new ArrayList<String>();
            Matcher matcher = openPopupPattern.matcher(message);
            while (matcher.find()) {
                popupKeys.add(String.valueOf(matcher.group(1)));
                linkTexts.add(String.valueOf(matcher.group(2)));
            }
            for (int i = 0; i < linkTexts.size(); ++i) {
                message = message.replace(String.format(Locale.US, "@openpopup:\"%1$s\":\"%2$s\"", popupKeys.get(i), linkTexts.get(i)), String.format(Locale.US, "<a href='openpopup/%1$s' style='color:#367FEF'><u>%2$s</u></a>", popupKeys.get(i), linkTexts.get(i)));
            }
        }
        return message;
    }

    public static String replaceOpenUrlTags(String message) {
        // Checking @open_url: first is harmless, since @open_browser_url: does not contain that
        // substring.
        if (message.contains("@open_url:")) {
            List<String> urls = new ArrayList<String>();
            Matcher matcher = openUrlPattern.matcher(message);
            while (matcher.find()) {
                urls.add(String.valueOf(matcher.group(1)));
            }
            for (int i = 0; i < urls.size(); ++i) {
                // Each URL gets the fixed link text Link; the URL appears only in the href.
                message = message.replace(String.format(Locale.US, "@open_url:\"%1$s\"", urls.get(i)), String.format(Locale.US, "<a href='openurl/%1$s' style='color:#367FEF'><u>%2$s</u></a>", urls.get(i), "Link"));
            }
        }
        // The browser form gets the same openurl/ href, so a click handler cannot tell the two tag
        // forms apart.
        if (message.contains("@open_browser_url:")) {
            List<String> urls = new ArrayList<String>();
            Matcher matcher = openBrowserUrlPattern.matcher(message);
            while (matcher.find()) {
                urls.add(String.valueOf(matcher.group(1)));
            }
            for (int i = 0; i < urls.size(); ++i) {
                Locale locale = Locale.US;
                String tagText = String.format(locale, "@open_browser_url:\"%1$s\"", urls.get(i));
                String replacement = String.format(locale, "<a href='openurl/%1$s' style='color:#367FEF'><u>%2$s</u></a>", urls.get(i), "Link");
                message = message.replace(tagText, replacement);
            }
        }
        return message;
    }

    /**
     * Only the first linkMarker is replaced. The characters just before and just after it are each
     * swapped for a single space around linkText.
     */
    public static void applyDialogLink(TextView textView, String text, LinkClickHandler linkClickHandler, String linkMarker, String linkText, FragmentManager fragmentManager, HCDialogFragment dialog, String colorMarker, int color) {
        if (textView == null) return;
        if (text == null) return;
        if (text.trim().length() == 0) return;
        int linkStart = -1;
        if (text.contains(linkMarker)) {
            linkStart = text.indexOf(linkMarker);
            // With text Tap #L now, marker #L and link text here, linkStart is 4, giving Tap, a
            // space, here, a space, then the text from index 7, i.e. Tap here now.
            text = (linkStart > 0 ? text.substring(0, linkStart - 1) + " " : "") + linkText + " " + text.substring(Math.min(text.length(), linkMarker.length() + linkStart + 1));
        }
        SpannableStringBuilder linked = new SpannableStringBuilder(text);
        if (linkStart > -1) {
            // linkStart is still valid in the rewritten text, because the prefix Tap plus its
            // space keeps the same length.
            linked.setSpan(new ForegroundColorSpan(Color.BLUE), linkStart, linkStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (URLSpan uRLSpan : linked.getSpans(linkStart, linkText.length(), URLSpan.class)) {
                ChatTextFormatter.replaceUrlSpan(linked, uRLSpan, linkClickHandler);
            }
            // Tapping the link text opens the given dialog through the fragment manager.
            linked.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    HCDialogFragment.showDialog(fragmentManager, dialog);
                }
            }, linkStart, linkStart + linkText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Without LinkLinkMovementMethod the TextView would not deliver taps to ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        SpannableStringBuilder colored = new SpannableStringBuilder(linked);
        // Color markers are handled after the link spans are placed; deleting marker characters
        // moves those spans along with the text.
        ChatTextFormatter.checkIndxAndSetColor(colored, colorMarker, color);
        textView.setText(colored);
    }

    /**
     * Fills xlab_colored_quantities with two colors and compact numbers. Once count reaches the
     * limit, both are red; otherwise count is green and limit white. The ImageView only supplies
     * Resources.
     */
    public static String buildColoredQuantities(ImageView imageView, long count, long limit) {
        Resources resources = imageView.getResources();
        int countColor = count >= limit ? ColorIds2.red_secondary : ColorIds2.green_primary;
        int limitColor = count >= limit ? ColorIds2.red_secondary : ColorIds2.white_primary;
        return resources.getString(StringIds.xlab_colored_quantities, new Object[]{resources.getColor(countColor), NumberUtils.formatCompact(count), resources.getColor(limitColor), NumberUtils.formatCompact(limit)});
    }

    public static String capitalize(String text) {
        if (text == null) return "";
        if (text.length() <= 0) return "";
        // E.g. abc becomes Abc; only the first character changes.
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * Builds parts such as 1h : 1m : 1s; zero and negative input give "".
     */
    public static String convertDurationToString(long millis) {
        long seconds = millis / 1000 % 60;
        long minutes = millis / 60000 % 60;
        // l5 first holds whole days, and is then reused for the hour within the day.
        long l5 = millis / 86400000;
        String result = "";
        if (l5 > 0) {
            result = "" + l5 + "d ";
            if ((l5 = millis / 3600000 % 24) > 0) {
                result = result + ": " + l5 + "h ";
            }
            if (minutes > 0) {
                result = result + ": " + minutes + "m ";
            }
            // When days are shown, seconds appear only if hours or minutes is zero, e.g. 90061000
            // ms gives 1d : 1h : 1m with no 1s.
            if ((l5 <= 0 || minutes <= 0) && seconds > 0) {
                result = result + ": " + seconds + "s";
            }
        } else {
            if ((l5 = millis / 3600000 % 24) > 0) {
                result = "" + l5 + "h ";
            }
            if (minutes > 0) {
                result = result + ": " + minutes + "m ";
            }
            if (seconds > 0) {
                result = result + ": " + seconds + "s";
            }
        }
        if (result.length() <= 0) return result;
        if (result.charAt(0) != ':') return result;
        // With no hours, the string starts with a colon, e.g. 61000 ms gives : 1m : 1s, which this
        // trims to a leading space before 1m.
        return result.substring(1);
    }

    /**
     * True exactly when millis lies strictly between -1000 and 1000, since any larger value leaves
     * a nonzero seconds, minutes, hours or days part.
     */
    public static boolean isZeroDuration(long millis) {
        long seconds = millis / 1000 % 60;
        long minutes = millis / 60000 % 60;
        long days = millis / 86400000;
        // millis is reused from here on as whole hours.
        millis /= 3600000;
        if (days != 0) return false;
        if (seconds != 0) return false;
        if (minutes != 0) return false;
        if (millis % 24 != 0) return false;
        return true;
    }

    public static boolean isTextAllowed(String text) {
        if (text == null) return false;
        String lowered = text.toLowerCase().trim();
        if (lowered.length() == 0) return false;
        for (String restrictedTag : restrictedTags) {
            if (lowered.contains(restrictedTag)) return false;
        }
        return true;
    }

    /**
     * Same color rule as buildColoredQuantities, but the result is rendered straight into the
     * TextView.
     */
    public static void setColoredComparison(TextView textView, long count, long limit) {
        Resources resources = textView.getResources();
        int countColor = count < limit ? ColorIds2.green_primary : ColorIds2.red_secondary;
        int limitColor = count < limit ? ColorIds2.white_primary : ColorIds2.red_secondary;
        textView.setText(Html.fromHtml(resources.getString(StringIds.xlab_colored_quantities, resources.getColor(countColor), NumberUtils.formatCompact(count), resources.getColor(limitColor), NumberUtils.formatCompact(limit)), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
    }

    /**
     * Colors cycle through the labels, and an empty label still consumes one. With colors A and B
     * and labels x, "" and y, both x and y get A.
     */
    public static void setColoredLabels(TextView textView, List<?> colors, String ... labels) {
        if (colors == null || colors.isEmpty()) {
            Log.e(tag, "TextUtils.formatColoredLabel called with invalid arguments");
            return;
        }
        StringBuilder html = new StringBuilder();
        // Strings come from the application's resources, not the TextView's.
        Resources resources = HCApplication.getHCApplication().getResources();
        int colorIndex = 0;
        for (String label : labels) {
            if (colorIndex >= colors.size()) {
                colorIndex = 0;
            }
            if (!label.isEmpty()) {
                html.append(resources.getString(StringIds.colored_label_pattern, new Object[]{colors.get(colorIndex), label}));
            }
            ++colorIndex;
        }
        textView.setText(Html.fromHtml(html.toString(), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
    }

    public static void setColoredQuantities(TextView textView, long amount, long required) {
        Resources resources = textView.getResources();
        int amountColor = amount >= required ? ColorIds2.green_primary : ColorIds2.red_secondary;
        // Only the amount is colored: green once it meets required, red below it.
        textView.setText(Html.fromHtml(resources.getString(StringIds.colored_quantities, new Object[]{resources.getColor(amountColor), NumberUtils.formatCompact(amount), NumberUtils.formatCompact(required)}), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
    }

    public static void setColoredLabelFromResource(TextView textView, int labelColor, int labelRes, int valueColor, int value) {
        // Resolves the label resource and formats the value compactly, then hands both to
        // setColoredLabel.
        ChatTextFormatter.setColoredLabel(textView, labelColor, HCApplication.getHCApplication().getResources().getString(labelRes), valueColor, NumberUtils.formatCompact(value));
    }

    public static void setDialogLinkText(TextView textView, String text, LinkClickHandler linkClickHandler, String linkMarker, String linkText, FragmentManager fragmentManager, HCDialogFragment dialog, String colorMarker, int color) {
        ChatTextFormatter.applyDialogLink(textView, text, linkClickHandler, linkMarker, linkText, fragmentManager, dialog, colorMarker, color);
    }

    public static void setColoredLabel(TextView textView, int labelColor, String label, int valueColor, String value) {
        textView.setText(Html.fromHtml(HCApplication.getHCApplication().getResources().getString(StringIds.colored_label, Integer.valueOf(labelColor), label, Integer.valueOf(valueColor), value), Html.FROM_HTML_MODE_LEGACY), TextView.BufferType.SPANNABLE);
    }

    /**
     * The text is parsed as HTML exactly as given: no break conversion and no tag rewriting.
     */
    public static void setLinkedText(TextView textView, String text, LinkClickHandler linkClickHandler) {
        ChatTextFormatter.setLinkedTextFormatted(textView, text, linkClickHandler, false);
    }

    public static void setLinkedTextFormatted(TextView textView, String text, LinkClickHandler linkClickHandler, boolean withBreaks) {
        if (textView == null) return;
        if (text == null) return;
        if (text.trim().length() == 0) return;
        // Two-character pairs are listed first, so \r\n becomes one break rather than two.
        String formatted = withBreaks ? text.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br/>") : text;
        // Tag rewriting through formatChatMessage only happens in the withBreaks variant.
        CharSequence sequence = Html.fromHtml(withBreaks ? ChatTextFormatter.formatChatMessage(formatted) : formatted, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        for (URLSpan uRLSpan : builder.getSpans(0, sequence.length(), URLSpan.class)) {
            ChatTextFormatter.replaceUrlSpan(builder, uRLSpan, linkClickHandler);
        }
        textView.setText(builder);
        // Needed for the LinkSpans to receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setLinkedTextWithBreaks(TextView textView, String text, LinkClickHandler linkClickHandler) {
        ChatTextFormatter.setLinkedTextFormatted(textView, text, linkClickHandler, true);
    }

    public static void setLinkedTextWithColor(TextView textView, String text, String colorMarker, int color, LinkClickHandler linkClickHandler) {
        if (textView == null) return;
        if (text == null) return;
        if (text.trim().length() == 0) return;
        String message = text.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br/>");
        if (message.contains("@open_url")) {
            List<String> urls = new ArrayList<String>();
            for (Matcher matcher = openUrlPattern.matcher(message); matcher.find(); urls.add(String.valueOf(matcher.group(1)))) {
            }
            for (int i = 0; i < urls.size(); ++i) {
                // Removing @open_url:"abc" happens in two steps: deleting abc leaves @open_url:"",
                // which the next replaceAll drops. Every occurrence of the URL text anywhere in
                // the message is removed too.
                message = message.replace(urls.get(i), "").trim().replaceAll("@open_url:\\s*\"\"", "").trim().replaceAll("@open_browser_url:\\s*\"\"", "").trim();
            }
        }
        if (message.contains("@open_browser_url")) {
            List<String> urls = new ArrayList<String>();
            for (Matcher matcher = openBrowserUrlPattern.matcher(message); matcher.find(); urls.add(String.valueOf(matcher.group(1)))) {
            }
            for (int i = 0; i < urls.size(); ++i) {
                message = message.replace(urls.get(i), "").trim().replaceAll("@open_browser_url:\\s*\"\"", "").trim();
            }
        }
        // Line breaks are already <br/>, so formatChatMessage only rewrites the remaining tags.
        CharSequence sequence = Html.fromHtml(ChatTextFormatter.formatChatMessage(message), Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        for (URLSpan uRLSpan : builder.getSpans(0, sequence.length(), URLSpan.class)) {
            ChatTextFormatter.replaceUrlSpan(builder, uRLSpan, linkClickHandler);
        }
        SpannableStringBuilder colored = new SpannableStringBuilder(builder);
        ChatTextFormatter.checkIndxAndSetColor(colored, colorMarker, color);
        textView.setText(colored);
    }

    /**
     * Replaces a URLSpan so that a click passes the URL to a LinkClickHandler.
     */
    public static class LinkSpan
    extends ClickableSpan {
        public final String url;
        public final LinkClickHandler handler;

        public LinkSpan(String url, LinkClickHandler linkClickHandler) {
            this.url = url;
            this.handler = linkClickHandler;
        }

        @Override
        public void onClick(View view) {
            LinkClickHandler linkClickHandler = this.handler;
            // With no handler, a tap is ignored.
            if (linkClickHandler == null) return;
            linkClickHandler.onLinkClicked(this.url);
        }
    }
}

/*
 * Turns raw chat text into tappable links and back again. formatChatMessage strips HTML tags and
 * then rewrites coordinate pairs, guild tags, allied speedup tags and crate tags into anchor
 * elements whose href is a short route such as guild/12. setClickableChatMessage renders that HTML
 * into a TextView and swaps each URLSpan for a UrlClickSpan bound to the caller's handler. On the
 * sending side, formatChatMessageToSend expands @myguild into a guild tag. When the shared game
 * property mEncryptChatHyperlinks is set, guild tags carry AES-CBC ciphertext in Base64 instead of
 * the plain id and name, and both directions read that same flag.
 */
package jp.talveren.warofnations.util;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.databaserow.Item;
import jp.talveren.warofnations.data.json.GuildDetails;

import unnamed.UrlClickSpan;

public class TextUtil {

    private static final String TAG = TextUtil.class.getSimpleName();

    /**
     * Group 1 is the numeric guild id and group 2 is the quoted name, which cannot itself contain
     * a double quote.
     */
    private static final Pattern GUILD_PATTERN = Pattern.compile("@guild:(\\d+):\"([^\"]+)\"");

    /**
     * Group 1 is the Base64 text produced by aes256Encode, which decrypts to "ID:NAME".
     */
    private static final Pattern ENCRYPTED_GUILD_PATTERN = Pattern.compile("@guild:\"([^\"]+)\"");

    private static final Pattern OPEN_CRATE_PATTERN = Pattern.compile("@opencrate:(\\d+)");

    /**
     * AES256 decryption.
     *
     * @param input  base64(ENCRYPTED) string
     * @param secret decryption key
     * @return decrypted string
     */
    public static String aes256Decode(String input, String secret) {
        // Any exception, such as bad Base64, a wrong key or bad padding, lands in the catch and
        // leaves this empty string as the result; callers test isEmpty to detect failure.
        String decrypted = "";
        try {

            byte[] encryptedBytes = Base64.decode(input.trim(), Base64.DEFAULT);
            // The IV is 16 zero bytes, the same as in aes256Encode, so text encrypted there
            // decrypts here with the same secret.
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);

            // The key is always 32 bytes long, so the cipher runs as AES-256.
            SecretKeySpec skeySpec = deriveAesKey(secret);

            // Instantiate the cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decrypted = new String(decryptedBytes);
        } catch (Exception e) {
            // Do nothing
        }

        return decrypted;
    }

    /**
     * AES256 encryption.
     *
     * @param message plain message. Will be encoded with UTF-8 when encrypting
     * @param secret  encryption key
     * @return encrypted string in Base64 encoding
     */
    @SuppressLint("TrulyRandom")
    public static String aes256Encode(String message, String secret) {
        // This value is returned unchanged if encoding or encryption throws.
        String encrypted = "";
        try {
            // Get wanted bytes
            byte[] messageBytes = message.getBytes("UTF-8");
            byte[] iv = new byte[16];
            Arrays.fill(iv, (byte) 0x00);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeySpec skeySpec = deriveAesKey(secret);

            // Instantiate the cipher
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);

            byte[] encryptedBytes = cipher.doFinal(messageBytes);
            // Base64.DEFAULT ends its output with a newline, and trim drops it so the result can
            // sit inside a quoted tag.
            encrypted = Base64.encodeToString(encryptedBytes, Base64.DEFAULT).trim();
        } catch (Exception e) {
            // Do nothing
        }
        return encrypted;
    }

    /**
     * Replace links and href-specific tags to proper HTML tags that Android can render.
     *
     * @param message Message before formatting
     * @return Formatted Message
     */
    public static String formatChatMessage(String message) {
        // Null and empty input are returned unchanged.
        if (message != null && !message.isEmpty()) {
            String modified = message;

            // Tags are stripped before any anchors are inserted; running this step later would
            // also strip the generated links.
            modified = removeHtmlTags(modified);

            // Format for locations
            modified = replaceLocationLinks(modified);

            // Format for guild links
            modified = replaceGuildTags(modified);

            // Format for allied speedup links
            modified = replaceAlliedSpeedupTags(modified);

            // Format for open crate links
            modified = replaceOpenCrateTags(modified);

            return modified;
        } else {
            return message;
        }
    }

    /**
     * This method removes HTML tags.
     *
     * @param text String with HTML tags.
     * @return String cleaned of HTML tags.
     */
    public static String removeHtmlTags(String text) {
        // Deletes everything from a "<" to the next ">", so "a <b> c" becomes "a  c"; a "<" with
        // no closing ">" is left in place.
        return text.replaceAll("\\<[^>]*>","");
    }

    /**
     * Callers pass raw chat text, because it runs through formatChatMessage here before
     * Html.fromHtml turns each anchor into a URLSpan.
     */
    public static void setClickableChatMessage(TextView textView, String html, TextLinkHandler handler) {
        CharSequence sequence = Html.fromHtml(formatChatMessage(html));
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span, handler);
        }
        textView.setText(strBuilder);
        // LinkMovementMethod is what routes taps on the text to the click spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * @param message Message before formatting
     * @return Formatted Message
     */
    public static String formatChatMessageToSend(String message) {
        // Null and empty input are returned unchanged.
        if (message != null && !message.isEmpty()) {
            String modified = message;

            // Replace local guild tag in chat message
            modified = replaceMyGuildTag(modified);

            return modified;
        } else {
            return message;
        }
    }

    /**
     * Only the first character is upper-cased and the rest is kept, so "hELLO" becomes "HELLO" and
     * "" stays "".
     */
    public static String toCamelCase(String originString) {
        String rtn;
        if (originString == null) {
            rtn = null;
        } else if (originString.length() <= 1) {
            rtn = originString.toUpperCase(Locale.getDefault());
        } else {
            String firstChar = originString.substring(0, 1).toUpperCase(Locale.getDefault());
            String remainingChars = originString.substring(1);
            rtn = firstChar + remainingChars;
        }

        return rtn;
    }

    /**
     * The secret's UTF-8 bytes are zero-padded or cut to 32 bytes: a 5-byte secret fills bytes 0
     * to 4 and leaves the rest zero, and a 40-byte secret keeps only its first 32 bytes.
     */
    private static SecretKeySpec deriveAesKey(String secret) throws UnsupportedEncodingException {
        byte[] key = new byte[256 / 8];
        Arrays.fill(key, (byte) 0x00);
        byte[] keyInBytes = secret.getBytes("UTF-8");
        System.arraycopy(keyInBytes, 0, key, 0, (keyInBytes.length < key.length) ? keyInBytes.length : key.length);
        SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
        return skeySpec;
    }

    /**
     * The new span copies the old one's start, end and flags so that it covers the same text, and
     * the old span is then removed so that only the new one remains on that range.
     */
    private static void replaceUrlSpan(SpannableStringBuilder strBuilder, URLSpan span, TextLinkHandler handler) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        UrlClickSpan clickSpan = new UrlClickSpan(span.getURL(), handler);
        strBuilder.setSpan(clickSpan, start, end, flags);
        strBuilder.removeSpan(span);
    }

    private static String replaceOpenCrateTags(String message) {
        String modified = message;
        // The cheap contains check skips the regex work when no crate tag is present.
        if (modified.contains("@opencrate:")) {
            List<Integer> matchedIds = new ArrayList<>();

            Matcher m = OPEN_CRATE_PATTERN.matcher(modified);
            while (m.find()) {
                try {
                    // A digit run too large for an int throws and is skipped, so that tag stays as
                    // plain text.
                    int groupId = Integer.valueOf(m.group(1));
                    matchedIds.add(groupId);
                } catch (NumberFormatException e) {
                    // Skip ids outside int range
                }
            }

            // A duplicate id does no harm, because the first pass already replaced every
            // occurrence and later passes find none.
            for (int id : matchedIds) {
                // Replace all occurrences of this crate
                String itemName = "";
                Item crate = HCApplication.database().getItem(id);
                if (crate != null) {
                    itemName = crate.mDisplayName;
                }
                // The lookahead (?!\d) stops id 12 from matching the start of "@opencrate:123".
                String pattern = String.format(Locale.US, "@opencrate:%d(?!\\d)", id);
                String replaceTo = String.format(Locale.US,
                        "<a href='opencrate/%1$d' style='color:#367FEF'><u>%2$s</u></a>",
                        id, itemName);
                modified = modified.replaceAll(pattern, replaceTo);
            }
        }

        return modified;
    }

    private static String replaceAlliedSpeedupTags(String message) {
        String modified = message;
        // For example, @allied_speedup:abc:"Help" becomes a link to alliedspeedup/abc showing
        // "Help"; \S+ is greedy, so it can span colons up to the last one that is followed by a
        // quoted name.
        modified = modified.replaceAll("@allied_speedup:(\\S+):\"([^\"]+)\"",
                "<a href='alliedspeedup/$1' style='color:#367FEF'><u>$2</u></a>");

        return modified;
    }

    private static String replaceGuildTags(String message) {
        String modified = message;

        Matcher m;
        // This flag picks the tag format, and replaceMyGuildTag reads the same flag when it builds
        // outgoing tags.
        boolean encryptChatHyperlinks =
                HCApplication.gameModel().sharedGameProperties.mEncryptChatHyperlinks;
        if (encryptChatHyperlinks) {
            m = ENCRYPTED_GUILD_PATTERN.matcher(modified);
        } else {
            m = GUILD_PATTERN.matcher(modified);
        }

        // Keys are whole quoted tags, so repeated identical tags collapse into one entry and are
        // replaced in a single pass.
        HashMap<String, String> replaceMap = new HashMap<>();
        while (m.find()) {
            String match = m.group();
            // Quote the whole tag for use as a pattern
            String originalPattern = Pattern.quote(match);
            String replaceTo = "";
            if (encryptChatHyperlinks) {
                String encrypted = m.group(1);
                String tag = aes256Decode(encrypted, "some_random_encryption_key");
                if (tag.isEmpty()) {
                    // If decryption fails, the tag becomes a link to guild/0 showing "?".
                    tag = "0:?";
                }
                match = tag;
                // The plaintext "12:Raiders" becomes a link to guild/12 showing "Raiders".
                replaceTo = match.replaceAll(
                        "(\\d+):([^\"]+)", "<a href='guild/$1' style='color:#367FEF'><u>$2</u></a>");
            } else {
                // Running the full-tag regex on this one match rewrites only that tag.
                match = match.replaceAll(
                        "@guild:(\\d+):\"([^\"]+)\"",
                        "<a href='guild/$1' style='color:#367FEF'><u>$2</u></a>");
                replaceTo = match;
            }
            replaceMap.put(originalPattern, replaceTo);
        }

        Set<String> pattenSet = replaceMap.keySet();
        for (String pattern : pattenSet) {
            String replaceTo = replaceMap.get(pattern);
            try {
                // quoteReplacement makes "$" and "\" in guild names literal instead of group
                // references.
                modified = modified.replaceAll(pattern, Matcher.quoteReplacement(replaceTo));
            } catch (PatternSyntaxException e) {
                // Skip keys that are not valid patterns
            }
        }

        return modified;
    }

    private static String replaceMyGuildTag(String message) {
        String modified = message;

        // This only checks whether the tag is present; the later replace changes every occurrence.
        int index = modified.indexOf("@myguild");

        if (index >= 0) {
            // Replace myguild tag
            GuildDetails playerGuildDetails = HCApplication.gameModel().playerGuild;
            // If the player has no guild or encryption fails, the whole message becomes empty
            // instead of being sent with an unexpanded tag.
            if (playerGuildDetails != null) {
                String tagToAppend = null;
                if (HCApplication.gameModel().sharedGameProperties.mEncryptChatHyperlinks) {
                    String contentToEncrypt =
                            String.format(Locale.US, "%1$d:%2$s", playerGuildDetails.mSummary.mId,
                                    playerGuildDetails.mSummary.mName);
                    String encrypted =
                            aes256Encode(contentToEncrypt, "some_random_encryption_key");
                    // An empty result means aes256Encode failed, so tagToAppend stays null and the
                    // message is blanked.
                    if (!encrypted.isEmpty()) {
                        tagToAppend =
                                String.format(Locale.US, "@guild:\"%1$s\"", encrypted);
                    }
                } else {
                    tagToAppend = String.format(
                            Locale.US, "@guild:%1$d:\"%2$s\"",
                            playerGuildDetails.mSummary.mId, playerGuildDetails.mSummary.mName);
                }
                if (tagToAppend != null) {
                    // String.replace is literal, not a regex, and replaces every "@myguild".
                    modified = modified.replace("@myguild", tagToAppend);
                } else {
                    modified = "";
                }
            } else {
                modified = "";
            }
        }

        return modified;
    }

    private static String replaceLocationLinks(String message) {
        String modified = message;

        // A location looks like 2233,1234. Also allowing negative or positive sign. White space is allowed between numbers.
        modified = modified.replaceAll("([+-]?\\d+)\\s*,\\s*([+-]?\\d+)",
                "<a href='location/$1,$2' style='color:#367FEF'><u>$1,$2</u></a>");

        return modified;
    }
}

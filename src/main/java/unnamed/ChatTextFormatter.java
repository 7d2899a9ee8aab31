package unnamed;

import jp.talveren.warofnations.models.LocalCommerceProduct;
import android.content.res.Resources;
import android.text.Html;
import android.text.SpannableStringBuilder;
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
    public static final Pattern openPopupPattern = Pattern.compile("@openpopup:\"([^\"]+)\":\"([^\"]+)\"");
    public static final String tag = ChatTextFormatter.class.getSimpleName();
    public static final DecimalFormat decimalFormat = new DecimalFormat("##.00");
    public static final String[] restrictedTags = new String[]{"@allied_speedup", "@open_url", "@guild", "@open_browser_url"};

    /**
     * For each occurrence of the marker, colors the following quoted text and removes the marker and the closing quote.
     */
    public static void checkIndxAndSetColor(SpannableStringBuilder builder, String string2, int n) {
        try {
            int n2 = builder.toString().indexOf(string2);
            while (n2 != -1) {
                if (builder.toString().contains("\"")) {
                    int n3 = builder.toString().indexOf("\"", n2);
                    int n4 = builder.toString().indexOf("\"", n3 + 1);
                    builder.toString();
                    builder.setSpan(new ForegroundColorSpan(n), n3, n4, 33);
                    builder.delete(n4, n4 + 1);
                    builder.delete(n2, n2 + string2.length() + 1);
                }
                ++n2;
                n2 = builder.toString().indexOf(string2, n2);
            }
            return;
        }
        catch (Exception ex) {
            Log.e(tag, " there is an exception happening on checkIndxAndSetColor function " + ex.getMessage());
            return;
        }
    }

    public static String decryptAes(String string2, String object) {
        try {
            byte[] by2 = Base64.decode(string2.trim(), 0);
            byte[] arrby = new byte[16];
            Arrays.fill(arrby, (byte)0);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(arrby);
            SecretKeySpec secretKeySpec = ChatTextFormatter.getNewSecretKeySpec(object);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(2, secretKeySpec, ivParameterSpec);
            by2 = cipher.doFinal(by2);
            return new String(by2);
        }
        catch (Exception exception) {
            Log.e(tag, "Could not decrypt string", exception);
            return "";
        }
    }

    public static String encryptAes(String string2, String object) {
        try {
            byte[] bytes = string2.getBytes(StandardCharsets.UTF_8);
            byte[] arrby = new byte[16];
            Arrays.fill(arrby, (byte)0);
            IvParameterSpec ivParameterSpec = new IvParameterSpec(arrby);
            SecretKeySpec secretKeySpec = ChatTextFormatter.getNewSecretKeySpec(object);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
            cipher.init(1, secretKeySpec, ivParameterSpec);
            return Base64.encodeToString(cipher.doFinal(bytes), 2).trim();
        }
        catch (Exception exception) {
            Log.e(tag, "Could not encrypt string", exception);
            return "";
        }
    }

    public static String formatChatMessage(String string2) {
        if (string2 == null) return "";
        if (string2.isEmpty()) return "";
        // Line breaks are kept as HTML breaks, since the text is shown through Html.fromHtml.
        return ChatTextFormatter.replaceBuyBundleTags(ChatTextFormatter.replaceOpenUrlTags(ChatTextFormatter.replaceOpenPopupTags(ChatTextFormatter.replaceOpenCrateTags(ChatTextFormatter.replaceAlliedSpeedupTags(ChatTextFormatter.replaceGuildTags(ChatTextFormatter.replaceLocationTags(string2))))))).replace("\n", "<br>");
    }

    public static String expandMyGuildTag(String string2) {
        if (string2 == null) return string2;
        if (string2.isEmpty()) return string2;
        return ChatTextFormatter.replaceMyGuildTag(string2);
    }

    /**
     * Builds a 256-bit AES key from the UTF-8 bytes of the given string, zero-padded or truncated to 32 bytes.
     */
    public static SecretKeySpec getNewSecretKeySpec(String string2) {
        byte[] arrby = new byte[32];
        Arrays.fill(arrby, (byte)0);
        byte[] bytes = string2.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, arrby, 0, bytes.length < 32 ? bytes.length : 32);
        return new SecretKeySpec(arrby, "AES");
    }

    public static String replaceAlliedSpeedupTags(String string2) {
        return string2.replaceAll("@allied_speedup:(\\S+):\"([^\"]+)\"", "<a href='alliedspeedup/$1' style='color:#367FEF'><u>$2</u></a>");
    }

    public static void replaceUrlSpan(SpannableStringBuilder spannableStringBuilder, URLSpan uRLSpan, LinkClickHandler linkClickHandler) {
        int n2 = spannableStringBuilder.getSpanStart(uRLSpan);
        int n3 = spannableStringBuilder.getSpanEnd(uRLSpan);
        int n4 = spannableStringBuilder.getSpanFlags(uRLSpan);
        spannableStringBuilder.setSpan(new LinkSpan(uRLSpan.getURL(), linkClickHandler), n2, n3, n4);
        spannableStringBuilder.removeSpan(uRLSpan);
    }

    public static String replaceBuyBundleTags(String string2) {
        if (string2.contains("@buybundle:")) {
            List<Integer> string3 = new ArrayList<Integer>();
            Matcher matcher = buyBundlePattern.matcher(string2);
            while (matcher.find()) {
                try {
                    string3.add(Integer.valueOf(matcher.group(1)));
                }
                catch (Exception exception) {
                    // ids that do not fit an int are skipped
                }
            }
            for (Integer n3 : string3) {
                LocalCommerceProduct production = HCBaseApplication.currentComponentRegistry().getCommerceProduct(n3);
                String object = production != null ? production.mCommerceProduct.name : "Invalid Bundle!";
                string2 = string2.replaceAll(String.format(Locale.US, "@buybundle:%d(?!\\d)", n3), String.format(Locale.US, "<a href='buybundle/%1$d' style='color:#367FEF'><u>%2$s</u></a>", n3, object));
            }
        }
        return string2;
    }

    public static String replaceOpenCrateTags(String string2) {
        if (string2.contains("@opencrate:")) {
            List<Integer> string3 = new ArrayList<Integer>();
            Matcher string4 = openCratePattern.matcher(string2);
            while (string4.find()) {
                try {
                    string3.add(Integer.valueOf(string4.group(1)));
                }
                catch (Exception exception) {
                    // ids that do not fit an int are skipped
                }
            }
            for (Integer n2 : string3) {
                Item item = HCBaseApplication.currentComponentRegistry().getItem(n2);
                String string5 = item != null ? item.displayName : "";
                string2 = string2.replaceAll(String.format(Locale.US, "@opencrate:%d(?!\\d)", n2), String.format(Locale.US, "<a href='opencrate/%1$d' style='color:#367FEF'><u>%2$s</u></a>", n2, string5));
            }
        }
        return string2;
    }

    public static String replaceGuildTags(String string2) {
        boolean bl2 = HCApplication.getDataStore().sharedGameProperty.encryptChatHyperlinks;
        Matcher object = (bl2 ? guildNamePattern : guildIdNamePattern).matcher(string2);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        while (object.find()) {
            String string3 = object.group();
            if (bl2) {
                String string4 = object.group(1);
                String string5 = ChatTextFormatter.decryptAes(string4, "some_random_encryption_key");
                if (string5.isEmpty()) {
                    Log.e(tag, "Could not decrypt string " + string4);
                    string5 = "0:?";
                }
                hashMap.put(string3, string5.replaceAll("(\\d+):([^\"]+)", "<a href='guild/$1' style='color:#367FEF'><u>$2</u></a>"));
                continue;
            }
            hashMap.put(string3, string3.replaceAll("@guild:(\\d+):\"([^\"]+)\"", "<a href='guild/$1' style='color:#367FEF'><u>$2</u></a>"));
        }
        for (String string6 : hashMap.keySet()) {
            String string7 = hashMap.get(string6);
            try {
                string2 = string2.replace(string6, string7);
            }
            catch (PatternSyntaxException patternSyntaxException) {
                Log.e(tag, "Miss Match: " + string6 + " with " + string7);
            }
        }
        return string2;
    }

    public static String replaceLocationTags(String string2) {
        return string2.replaceAll("([+-]?\\d+)\\s*,\\s*([+-]?\\d+)", "<a href='location/$1,$2' style='color:#367FEF'><u>$1,$2</u></a>");
    }

    public static String replaceMyGuildTag(String string2) {
        if (string2.indexOf("@myguild") < 0) return string2;
        PlayerGuild string3 = HCApplication.getDataStore().getGuild();
        if (string3 == null) {
            Log.e(tag, "Using @myguild tag in chat, but player is not in a guild.");
            return "";
        }
        String object;
        if (HCApplication.getDataStore().sharedGameProperty.encryptChatHyperlinks) {
            String plain = String.format(Locale.US, "%1$d:%2$s", Long.valueOf(string3.guild.id), string3.guild.name);
            String encrypted = ChatTextFormatter.encryptAes(plain, "some_random_encryption_key");
            if (!encrypted.isEmpty()) {
                object = String.format(Locale.US, "@guild:\"%1$s\"", encrypted);
            } else {
                Log.e(tag, "Could not encrypt string " + plain);
                object = null;
            }
        } else {
            object = String.format(Locale.US, "@guild:%1$d:\"%2$s\"", Long.valueOf(string3.guild.id), string3.guild.name);
        }
        if (object == null) return "";
        if (string2.indexOf("@myguild") >= 0) {
            string2 = string2.replace("@myguild", object);
        }
        return string2;
    }

    public static String replaceOpenPopupTags(String string2) {
        if (string2.contains("@openpopup:")) {
            List<String> string3 = new ArrayList<String>();
            List<String> string4 = new ArrayList<String>();
            Matcher matcher = openPopupPattern.matcher(string2);
            while (matcher.find()) {
                string4.add(String.valueOf(matcher.group(1)));
                string3.add(String.valueOf(matcher.group(2)));
            }
            for (int i = 0; i < string3.size(); ++i) {
                string2 = string2.replace(String.format(Locale.US, "@openpopup:\"%1$s\":\"%2$s\"", string4.get(i), string3.get(i)), String.format(Locale.US, "<a href='openpopup/%1$s' style='color:#367FEF'><u>%2$s</u></a>", string4.get(i), string3.get(i)));
            }
        }
        return string2;
    }

    public static String replaceOpenUrlTags(String object) {
        if (object.contains("@open_url:")) {
            List<String> object2 = new ArrayList<String>();
            Matcher matcher = openUrlPattern.matcher(object);
            while (matcher.find()) {
                object2.add(String.valueOf(matcher.group(1)));
            }
            for (int i = 0; i < object2.size(); ++i) {
                object = object.replace(String.format(Locale.US, "@open_url:\"%1$s\"", object2.get(i)), String.format(Locale.US, "<a href='openurl/%1$s' style='color:#367FEF'><u>%2$s</u></a>", object2.get(i), "Link"));
            }
        }
        if (object.contains("@open_browser_url:")) {
            List<String> object3 = new ArrayList<String>();
            Matcher matcher = openBrowserUrlPattern.matcher(object);
            while (matcher.find()) {
                object3.add(String.valueOf(matcher.group(1)));
            }
            for (int i = 0; i < object3.size(); ++i) {
                Locale locale = Locale.US;
                String string2 = String.format(locale, "@open_browser_url:\"%1$s\"", object3.get(i));
                String replacement = String.format(locale, "<a href='openurl/%1$s' style='color:#367FEF'><u>%2$s</u></a>", object3.get(i), "Link");
                object = object.replace(string2, replacement);
            }
        }
        return object;
    }

    public static void applyDialogLink(TextView textView, String text, LinkClickHandler linkClickHandler, String string2, String string3, FragmentManager fragmentManager, HCDialogFragment dialog, String string4, int n2) {
        if (textView == null) return;
        if (text == null) return;
        if (text.trim().length() == 0) return;
        int n3 = -1;
        if (text.contains(string2)) {
            n3 = text.indexOf(string2);
            text = (n3 > 0 ? text.substring(0, n3 - 1) + " " : "") + string3 + " " + text.substring(Math.min(text.length(), string2.length() + n3 + 1));
        }
        SpannableStringBuilder object2 = new SpannableStringBuilder(text);
        if (n3 > -1) {
            object2.setSpan(new ForegroundColorSpan(-16776961), n3, n3 + string3.length(), 33);
            for (URLSpan uRLSpan : object2.getSpans(n3, string3.length(), URLSpan.class)) {
                ChatTextFormatter.replaceUrlSpan(object2, uRLSpan, linkClickHandler);
            }
            object2.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    HCDialogFragment.showDialog(fragmentManager, dialog);
                }
            }, n3, n3 + string3.length(), 33);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        SpannableStringBuilder colored = new SpannableStringBuilder(object2);
        ChatTextFormatter.checkIndxAndSetColor(colored, string4, n2);
        textView.setText(colored);
    }

    public static String buildColoredQuantities(ImageView imageView, long l2, long l3) {
        Resources resources = imageView.getResources();
        int n2 = l2 >= l3 ? ColorIds2.red_secondary : ColorIds2.green_primary;
        int n3 = l2 >= l3 ? ColorIds2.red_secondary : ColorIds2.white_primary;
        return resources.getString(StringIds.xlab_colored_quantities, new Object[]{resources.getColor(n2), NumberUtils.formatCompact(l2), resources.getColor(n3), NumberUtils.formatCompact(l3)});
    }

    public static String capitalize(String string2) {
        if (string2 == null) return "";
        if (string2.length() <= 0) return "";
        return Character.toUpperCase(string2.charAt(0)) + string2.substring(1);
    }

    public static String convertDurationToString(long l2) {
        long l3 = l2 / 1000 % 60;
        long l4 = l2 / 60000 % 60;
        long l5 = l2 / 86400000;
        String string2 = "";
        if (l5 > 0) {
            string2 = "" + l5 + "d ";
            if ((l5 = l2 / 3600000 % 24) > 0) {
                string2 = string2 + ": " + l5 + "h ";
            }
            if (l4 > 0) {
                string2 = string2 + ": " + l4 + "m ";
            }
            if ((l5 <= 0 || l4 <= 0) && l3 > 0) {
                string2 = string2 + ": " + l3 + "s";
            }
        } else {
            if ((l5 = l2 / 3600000 % 24) > 0) {
                string2 = "" + l5 + "h ";
            }
            if (l4 > 0) {
                string2 = string2 + ": " + l4 + "m ";
            }
            if (l3 > 0) {
                string2 = string2 + ": " + l3 + "s";
            }
        }
        if (string2.length() <= 0) return string2;
        if (string2.charAt(0) != ':') return string2;
        return string2.substring(1);
    }

    public static boolean isZeroDuration(long l2) {
        long l3 = l2 / 1000 % 60;
        long l4 = l2 / 60000 % 60;
        long l5 = l2 / 86400000;
        l2 /= 3600000;
        if (l5 != 0) return false;
        if (l3 != 0) return false;
        if (l4 != 0) return false;
        if (l2 % 24 != 0) return false;
        return true;
    }

    public static boolean isTextAllowed(String text) {
        if (text == null) return false;
        String string2 = text.toLowerCase().trim();
        if (string2.length() == 0) return false;
        for (String restrictedTag : restrictedTags) {
            if (string2.contains(restrictedTag)) return false;
        }
        return true;
    }

    public static void setColoredComparison(TextView textView, long l2, long l3) {
        Resources resources = textView.getResources();
        int n2 = l2 < l3 ? ColorIds2.green_primary : ColorIds2.red_secondary;
        int n3 = l2 < l3 ? ColorIds2.white_primary : ColorIds2.red_secondary;
        textView.setText(Html.fromHtml(resources.getString(StringIds.xlab_colored_quantities, resources.getColor(n2), NumberUtils.formatCompact(l2), resources.getColor(n3), NumberUtils.formatCompact(l3)), 0), TextView.BufferType.SPANNABLE);
    }

    public static void setColoredLabels(TextView textView, List<?> list, String ... arrstring) {
        if (list == null || list.isEmpty()) {
            Log.e(tag, "TextUtils.formatColoredLabel called with invalid arguments");
            return;
        }
        StringBuilder object = new StringBuilder();
        Resources resources = HCApplication.getHCApplication().getResources();
        int n2 = 0;
        for (String string2 : arrstring) {
            if (n2 >= list.size()) {
                n2 = 0;
            }
            if (!string2.isEmpty()) {
                object.append(resources.getString(StringIds.colored_label_pattern, new Object[]{list.get(n2), string2}));
            }
            ++n2;
        }
        textView.setText(Html.fromHtml(object.toString(), 0), TextView.BufferType.SPANNABLE);
    }

    public static void setColoredQuantities(TextView textView, long l2, long l3) {
        Resources resources = textView.getResources();
        int n2 = l2 >= l3 ? ColorIds2.green_primary : ColorIds2.red_secondary;
        textView.setText(Html.fromHtml(resources.getString(StringIds.colored_quantities, new Object[]{resources.getColor(n2), NumberUtils.formatCompact(l2), NumberUtils.formatCompact(l3)}), 0), TextView.BufferType.SPANNABLE);
    }

    public static void setColoredLabelFromResource(TextView textView, int n2, int n3, int n4, int n5) {
        ChatTextFormatter.setColoredLabel(textView, n2, HCApplication.getHCApplication().getResources().getString(n3), n4, NumberUtils.formatCompact(n5));
    }

    public static void setDialogLinkText(TextView textView, String string2, LinkClickHandler linkClickHandler, String string3, String string4, FragmentManager fragmentManager, HCDialogFragment dialog, String string5, int n2) {
        ChatTextFormatter.applyDialogLink(textView, string2, linkClickHandler, string3, string4, fragmentManager, dialog, string5, n2);
    }

    public static void setColoredLabel(TextView textView, int n2, String string2, int n3, String string3) {
        textView.setText(Html.fromHtml(HCApplication.getHCApplication().getResources().getString(StringIds.colored_label, Integer.valueOf(n2), string2, Integer.valueOf(n3), string3), 0), TextView.BufferType.SPANNABLE);
    }

    public static void setLinkedText(TextView textView, String string2, LinkClickHandler linkClickHandler) {
        ChatTextFormatter.setLinkedTextFormatted(textView, string2, linkClickHandler, false);
    }

    public static void setLinkedTextFormatted(TextView textView, String string2, LinkClickHandler linkClickHandler, boolean bl2) {
        if (textView == null) return;
        if (string2 == null) return;
        if (string2.trim().length() == 0) return;
        String string3 = bl2 ? string2.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br/>") : string2;
        CharSequence sequence = Html.fromHtml(bl2 ? ChatTextFormatter.formatChatMessage(string3) : string3, 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        for (URLSpan uRLSpan : builder.getSpans(0, sequence.length(), URLSpan.class)) {
            ChatTextFormatter.replaceUrlSpan(builder, uRLSpan, linkClickHandler);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setLinkedTextWithBreaks(TextView textView, String string2, LinkClickHandler linkClickHandler) {
        ChatTextFormatter.setLinkedTextFormatted(textView, string2, linkClickHandler, true);
    }

    public static void setLinkedTextWithColor(TextView textView, String text, String string2, int n2, LinkClickHandler linkClickHandler) {
        if (textView == null) return;
        if (text == null) return;
        if (text.trim().length() == 0) return;
        String string3 = text.replaceAll("(\\r\\n|\\n\\r|\\r|\\n)", "<br/>");
        if (string3.contains("@open_url")) {
            List<String> urls = new ArrayList<String>();
            for (Matcher matcher = openUrlPattern.matcher(string3); matcher.find(); urls.add(String.valueOf(matcher.group(1)))) {
            }
            for (int n3 = 0; n3 < urls.size(); ++n3) {
                string3 = string3.replace(urls.get(n3), "").trim().replaceAll("@open_url:\\s*\"\"", "").trim().replaceAll("@open_browser_url:\\s*\"\"", "").trim();
            }
        }
        if (string3.contains("@open_browser_url")) {
            List<String> urls = new ArrayList<String>();
            for (Matcher matcher = openBrowserUrlPattern.matcher(string3); matcher.find(); urls.add(String.valueOf(matcher.group(1)))) {
            }
            for (int i = 0; i < urls.size(); ++i) {
                string3 = string3.replace(urls.get(i), "").trim().replaceAll("@open_browser_url:\\s*\"\"", "").trim();
            }
        }
        CharSequence sequence = Html.fromHtml(ChatTextFormatter.formatChatMessage(string3), 0);
        SpannableStringBuilder builder = new SpannableStringBuilder(sequence);
        for (URLSpan uRLSpan : builder.getSpans(0, sequence.length(), URLSpan.class)) {
            ChatTextFormatter.replaceUrlSpan(builder, uRLSpan, linkClickHandler);
        }
        SpannableStringBuilder colored = new SpannableStringBuilder(builder);
        ChatTextFormatter.checkIndxAndSetColor(colored, string2, n2);
        textView.setText(colored);
    }

    public static class LinkSpan
    extends ClickableSpan {
        public final String url;
        public final LinkClickHandler handler;

        public LinkSpan(String string2, LinkClickHandler linkClickHandler) {
            this.url = string2;
            this.handler = linkClickHandler;
        }

        @Override
        public void onClick(View view) {
            LinkClickHandler linkClickHandler = this.handler;
            if (linkClickHandler == null) return;
            linkClickHandler.onLinkClicked(this.url);
        }
    }
}

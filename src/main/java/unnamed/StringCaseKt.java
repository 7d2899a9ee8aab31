package unnamed;

import kotlin.text.StringsKt;

public abstract class StringCaseKt {
    public static final CaseInsensitiveString asCharSequence(String text) {
        return new CaseInsensitiveString(text);
    }

    public static final char toLowerChar(char c) {
        return 'A' <= c && c < '[' ? (char) (c + 32) : ('\u0000' <= c && c < '\u0080' ? c : Character.toLowerCase(c));
    }

    public static final String toLowerString(String text) {
        int length = text.length();

        // index of the first character that changes when lowered, or -1
        int firstIndex = -1;
        for (int index = 0; index < length; ++index) {
            char ch = text.charAt(index);
            if (toLowerChar(ch) != ch) {
                firstIndex = index;
                break;
            }
        }

        if (firstIndex == -1) {
            return text;
        } else {
            StringBuilder builder = new StringBuilder(text.length());
            builder.append(text, 0, firstIndex);
            int index = firstIndex;
            int lastIndex = StringsKt.getLastIndex(text);
            if (index <= lastIndex) {
                while (true) {
                    builder.append(toLowerChar(text.charAt(index)));
                    if (index == lastIndex) {
                        break;
                    }

                    ++index;
                }
            }

            return builder.toString();
        }
    }
}

package jp.talveren.warofnations.data.json.fastparser;

/**
 * Scanner that never builds a tree: it reports index ranges into the original string and skips
 * nested values by counting brackets. A // comment up to the end of the line counts as whitespace.
 */
public class FastJSONParser {

    /**
     * Always throws. The message shows up to 100 characters on each side of pos, split by " *** ",
     * so pos must lie within 0..json.length(). For pos 150 in a 400-character string the context
     * is 50..150 and 150..250.
     */
    public static void syntaxError(String json, int pos, String comment) throws Exception {
        int minPos = pos - 100;
        int maxPos = pos + 100;
        if (minPos < 0) minPos = 0;
        if (maxPos > json.length()) maxPos = json.length();
        throw new Exception(comment + ": " + json.substring(minPos, pos) + " *** " + json.substring(pos, maxPos));
    }

    /**
     * Logs the same message as a stack trace and returns normally, so the caller carries on after
     * the report.
     */
    public static void reportError(String json, int pos, String comment) {
        try {
            syntaxError(json, pos, comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean matchesAt(String json, int start, String key) {
        return json.regionMatches(start, key, 0, key.length());
    }

    /**
     * Matches only when key is followed directly by a quote, so the key "id" does not match the
     * text "idx". Example: key "id" with start 5 needs charAt(7) == '"' and the text 5..7 equal to
     * "id". Keys are compared raw, with escapes not decoded, and at least one character must
     * follow that quote.
     */
    public static boolean matchesKey(String json, int start, String key) {
        boolean matches = (key.length() + start + 1) < json.length();
        if (matches) {
            matches = json.charAt(key.length() + start) == '"';
            if (matches) {
                matches = matchesAt(json, start, key);
            }
        }
        return matches;
    }

    public static boolean isTruthy(String json, int start, int end) {
        // Text other than the two literals is parsed as a decimal int, so a fraction, an exponent
        // or a value beyond int range throws NumberFormatException.
        return matchesAt(json, start, "true") || (!matchesAt(json, start, "false") && Integer.parseInt(sliceText(json, start, end))!=0);
    }

    public static String sliceText(String json, int start, int end) {
        return json.substring(start, end);
    }

    /**
     * Decodes JSON escapes in s from start up to end (exclusive); all other characters are copied
     * unchanged.
     */
    public static String unescape(String s, int start, int end) {
        StringBuffer txt = new StringBuffer();
        char cd;
        int i;
        for (i = start; i < end; ++i) {
            switch (cd = s.charAt(i)) {
                case '\\':
                    ++i;
                    switch (cd = s.charAt(i)) {
                        case '"':
                            txt.append('"');
                            break;
                        case '\\':
                            txt.append('\\');
                            break;
                        case 'b':
                            txt.append('\b');
                            break;
                        case 'f':
                            txt.append('\f');
                            break;
                        case 'n':
                            txt.append('\n');
                            break;
                        case 'r':
                            txt.append('\r');
                            break;
                        case 't':
                            txt.append('\t');
                            break;
                        case '/':
                            txt.append('/');
                            break;
                        case 'u':
                            // Reads exactly four hex digits after the 'u', so 0041 yields 'A'; the
                            // i += 4 plus the loop increment steps past all of them.
                            int code = Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            txt.append((char) code);
                            i += 4;
                            break;
                    }
                    break;
                default:
                    txt.append(cd);
                    break;
            }
        }
        return txt.toString();
    }

    // skips spaces, tabs, line breaks and // comments
    // returns the index of the next significant character
    private static int skipWhitespace(String json, int pos) {
    	// slashslash stays set until a line break, so everything in a // comment, including braces
    	// and quotes, is skipped.
    	boolean slashslash = false;
        while (pos < json.length()) {
            char c = json.charAt(pos);
            switch (c) {
                case ' ':
                case '\t':
                    pos++;;
                    break;
                case '\r':
                case '\n':
                	slashslash = false;
                    pos++;;
                    break;
                default:
                	if (!slashslash) {
                        // The pos + 1 test keeps a lone '/' at the very end from reading past the
                        // string; that '/' is returned as significant.
                        if (c == '/' && pos + 1 <  json.length() && json.charAt(pos + 1) == '/') {
                        	slashslash = true;
                        	// Steps over the first '/'; the second one is consumed by the
                        	// slashslash branch on the next pass.
                        	pos++;
                        	break;
                        }
                        return pos;
                	}
                	pos++;
                	break;
            }
        }
        // Reaching here means nothing significant remains and the result equals json.length(),
        // which every caller tests for.
        return pos;
    }

    // pos on ENTRY is index of the character after the first one ('-' or digit)
    // pos on EXIT is index of last character +1
    private static int skipNumber(String json, int pos) throws Exception {
        // Stops at the first character that cannot belong to a number without reporting it; the
        // caller's check for ',' or a closing bracket catches stray text.
        if (pos < json.length() && json.charAt(pos) == '-') pos++;
        boolean point = false;
        boolean exp = false;
        II:
        while (pos < json.length()) {
            char c = json.charAt(pos);
            switch (c) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    pos++;
                    break;
                case '.':
                    pos++;
                    if (point || exp) {
                        // pos has already moved past the offending character, so the *** marker in
                        // the message falls just after it.
                        syntaxError(json, pos, "Syntax: Only one . and before E");
                    }
                    point = true;
                    break;
                case 'e':
                case 'E':
                    pos++;
                    if (exp) {
                        syntaxError(json, pos, "Syntax: Only one E");
                    }
                    exp = true;
                    // A sign is accepted only directly after the 'e' or 'E'.
                    if (pos < json.length() && json.charAt(pos) == '-') {
                        pos++;
                    } else if (pos < json.length() && json.charAt(pos) == '+') {
                        pos++;
                    }
                    break;
                default:
                    break II;
            }
        }
        return pos;
    }

    // pos on ENTRY is index of first character (after the "open quote")
    // pos on EXIT is index of last character +1
    // caller needs to invoke charAt(json, pos-1) to get last character '"'
    private static int skipString(String json, int pos) throws Exception {
        // A backslash also consumes the next character, so an escaped quote does not end the
        // string. With no closing quote, json.length() is returned and no error is raised.
        II:
        while (pos < json.length()) {
            char c = json.charAt(pos);
            pos++;
            switch (c) {
                case '\\':
                    if (pos < json.length()) pos++;
                    else {
                        syntaxError(json, pos, "Syntax: String ends with an escape");
                    }
                    break;
                case '"':
                    break II;
                default:
                    break;
            }
        }
        return pos;
    }

    // pos on ENTRY is index of first element or whitespace
    // pos on EXIT is index of last character +1 (closeBracket)
    // caller needs to invoke charAt(json, pos-1) to get closeBracket
    private static int skipArray(String json, int pos) throws Exception {
        // Only brackets and braces are counted; commas, colons and values are not checked. Strings
        // are skipped whole, so brackets inside them leave the counts alone. Ends at the first ']'
        // met with both counts at zero.
        int iBrace = 0;
        int iBracket = 0;
        II:
        while (pos < json.length()) {
            char c = json.charAt(pos);
            pos++;
            switch (c) {
                case '[':
                    // todo: verify that next state accepts values and closeBracket
                    iBracket++;
                    break;
                case ']':
                    // todo: verify that current state accepts values and closeBracket
                    if (iBracket == 0) {
                        if (iBrace == 0) {
                            break II;
                        } else {
                            syntaxError(json, pos, "Syntax: Missing closing brace }");
                        }
                    }
                    iBracket--;
                    break;
                case '"':
                    // todo: verify that current state accepts values
                    pos = skipString(json, pos);
                    break;
                case '{':
                    // todo: verify that current state accepts values
                    iBrace++;
                    break;
                case '}':
                    if (iBrace == 0) {
                        syntaxError(json, pos, "Syntax: Unexpected closing brace }");
                    }
                    iBrace--;
                    break;
                default:
                    break;
            }
        }
        if (iBracket != 0) syntaxError(json, pos, "Syntax: Missing closing bracket ]");
        if (iBrace != 0) syntaxError(json, pos, "Syntax: Missing closing brace }");
        return pos;
    }

    // pos on ENTRY is index of first member or whitespace after open brace {
    // pos on EXIT is index of last character +1 (closeBrace)
    // caller needs to invoke charAt(json, pos-1) to get closeBrace
    private static int skipObject(String json, int pos) throws Exception {
        // Mirror image of skipArray: ends at the first '}' met with both counts at zero.
        int iBracket = 0;
        int iBrace = 0;
        II:
        while (pos < json.length()) {
            char c = json.charAt(pos);
            pos++;
            switch (c) {
                case '[':
                    iBracket++;
                    break;
                case ']':
                    if (iBracket == 0) {
                        syntaxError(json, pos, "Syntax: Unexpected closing bracket ]");
                    }
                    iBracket--;
                    break;
                case '{':
                    // todo: verify that next state accepts members and closeBrace
                    iBrace++;
                    break;
                case '}':
                    // todo: verify that current state accepts key and closeBrace
                    if (iBrace == 0) {
                        if (iBracket == 0) {	// OK
                            break II;
                        } else {
                            syntaxError(json, pos, "Syntax: Missing closing bracket ]");
                        }
                    }
                    iBrace--;
                    break;
                case '"':
                    // todo: verify that current state accepts members and closeBrace
                    pos = skipString(json, pos);
                    break;
                default:
                    break;
            }
        }
        if (iBracket != 0) syntaxError(json, pos, "Syntax: Missing closing bracket ]");
        if (iBrace != 0) syntaxError(json, pos, "Syntax: Missing closing brace }");
        return pos;
    }

    // pos on ENTRY is index of open brace {
    // returns the index of the value of the member named key
    // (after the open quote for strings), or -1 if there is none
    public static int findMemberValue(String key, String json, int pos) throws Exception {
        // Only direct members are searched; nested values are skipped without looking inside. The
        // first member with a matching key wins, and an empty object gives -1.
        int istart;
        if ((pos = skipWhitespace(json, pos)) < json.length()) {
            if (json.charAt(pos) != '{') {
                syntaxError(json, pos, "Missing open brace {");
            }
        } else {
            syntaxError(json, pos, "Missing open brace {");
        }
        pos++;
        pos = skipWhitespace(json, pos);
        if (pos >= json.length()) {
            syntaxError(json, pos, "Missing object");
        }

        // todo: current state accepts key and closeBrace
        II:
        while (pos < json.length() && json.charAt(pos) != '}') {
            // key - look for open quote
            char c = json.charAt(pos);
            if (c != '"') {
                syntaxError(json, pos, "Missing open quote");
            }

            pos++;
            istart = pos;
            X:
            while (pos < json.length()) {
                char s = json.charAt(pos);
                switch (s) {
                    case '\\':
                        pos++;
                        if (pos < json.length()) pos++;
                        else {
                            syntaxError(json, pos, "Syntax: String ends with an escape");
                        }
                        break;
                    case '"':
                        pos++;
                        break X;
                    default:
                        pos++;
                        break;
                }
            }
            int iend = pos - 1;	// remove close quote
            pos = skipWhitespace(json, pos);
            if (pos >= json.length()) {
                syntaxError(json, pos, "Missing colon");
            }

            c = json.charAt(pos);
            if (c != ':') {
                syntaxError(json, pos, "Missing colon");
            }

            pos++;
            pos = skipWhitespace(json, pos);

            if (pos >= json.length()) {
            	syntaxError(json, pos, "Missing value");
            }

            char t = json.charAt(pos);	// peek at first value character
            pos++;
            // todo: current state accepts values

            int valueStart = pos;	// returned when the key matches

            // value
            switch (t) {
            case 'n': // null
        		// The length test requires at least one character after the literal; inside an
        		// object the closing brace always supplies it.
        		if (pos+3 >= json.length() || json.charAt(pos)!='u' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='l') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
            	pos += 3;
            	break;
            case 't': // true
        		if (pos+3 >= json.length() || json.charAt(pos)!='r' || json.charAt(pos+1)!='u' || json.charAt(pos+2)!='e') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
            	pos += 3;
            	break;
            case 'f': // false
        		if (pos+4 >= json.length() || json.charAt(pos)!='a' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='s' || json.charAt(pos+3)!='e') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
                pos += 4;
            	break;
            case '"': // string
                pos = skipString(json, pos);
                break;
            case '-': // -number
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                pos = skipNumber(json, pos);
                break;
            case '{': // object
                pos = skipObject(json, pos);
                break;
            case '[': // array
                pos = skipArray(json, pos);
                break;
            default:
                syntaxError(json, pos, "Unrecognized character");
                break;
            }

            // matches key?
            if (matchesKey(json, istart, key)) {
                // String values start after the open quote; every other kind starts at its first
                // character, which pos has already passed.
                if (t != '"') {
                    valueStart--;	// include the first value character
                }
                return valueStart;
            }

            pos = skipWhitespace(json, pos);
            if (pos >= json.length()) {
                syntaxError(json, pos, "Missing closing brace }");
            }

            char n = json.charAt(pos);
            pos++;
            II_exit:
                switch (n) {
                case ',':
                    break II_exit;
                case '}':
                    break II;
                default:
                    syntaxError(json, pos, "Expecting ,");
                    break;
                }
            // Needed because the loop condition tests the raw character for '}' without skipping
            // whitespace.
            pos = skipWhitespace(json, pos);
            }
        return -1;
    }
 
    /**
     * True only when the member exists and its value text starts with true. A missing member or
     * any exception gives false; the exception is only printed.
     */
    public static boolean isTrueMember(String json, int pos, String key) {
        boolean ret = false;
        int spos = -1;
        try {
            spos = findMemberValue(key, json, pos);
        } catch (Exception invokeCallbacks) {
            invokeCallbacks.printStackTrace();
        }
        if (spos >= 0 && matchesAt(json, spos, "true")) {
            ret = true;
        }
        return ret;
    }
    
    
    /**
     * Checks only the first significant character. parseObjectMembers skips whitespace and checks
     * the brace again itself, so pos is passed on unchanged rather than moved past the brace.
     */
    public static void parseObject(FastJSONParserTargetInterface target, String json, int pos) throws Exception {
    	pos = skipWhitespace(json, pos);
        if (pos < json.length()) {
            if (json.charAt(pos) != '{') {
                syntaxError(json, pos, "Missing open brace {");
            }
        } else {
            syntaxError(json, pos, "Missing open brace {");
        }
        parseObjectMembers(target, json, pos);
    }

    public static void parseArray(FastJSONParserTargetInterface target, String json, int pos) throws Exception {
    	pos = skipWhitespace(json, pos);
        if (pos < json.length()) {
            if (json.charAt(pos) != '[') {
                syntaxError(json, pos, "Missing open bracket [");
            }
        } else {
            syntaxError(json, pos, "Missing open bracket [");
        }
        parseArrayElements(target, json, pos);
    }
    
    /**
     * Reports exactly one value between beginValue and endValue; a thrown syntax error skips
     * endValue. Strings exclude both quotes; numbers, literals, objects and arrays include their
     * first and last characters. Example: "-12," at 0 reports the number range 0..3, and "abc" at
     * 0 reports 1..4.
     */
    public static void parseValue(FastJSONParserTargetInterface target, String json, int pos) throws Exception {
        target.beginValue();

        if ((pos = skipWhitespace(json, pos)) >= json.length()) { syntaxError(json, pos, "Missing Value"); }

        char token = json.charAt(pos);	// peek at first value character
        ++pos;
        // todo: current state accepts values

        int cstart = pos;	// for callback
        int cend = pos;	// for callback

        // value
        switch (token) {
        case 'n': // null
    		if (pos+3 >= json.length() || json.charAt(pos)!='u' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='l') {
                syntaxError(json, pos, "Unrecognized character");
    		}
    		// Moves back onto the first letter, so null at index 0 reports 0..4.
    		cstart = pos-1;
    		pos = cend = pos+3;
        	target.onPrimitiveValue(json,  cstart, cend, FastJSONParserTargetInterface.FJPType.FJPType_null);
        	break;
        case 't': // true
    		if (pos+3 >= json.length() || json.charAt(pos)!='r' || json.charAt(pos+1)!='u' || json.charAt(pos+2)!='e') {
                syntaxError(json, pos, "Unrecognized character");
    		}
    		cstart = pos-1;
    		pos = cend = pos+3;
    		target.onPrimitiveValue(json,  cstart, cend, FastJSONParserTargetInterface.FJPType.FJPType_boolean);
        	break;
        case 'f': // false
    		if (pos+4 >= json.length() || json.charAt(pos)!='a' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='s' || json.charAt(pos+3)!='e') {
                syntaxError(json, pos, "Unrecognized character");
    		}
    		cstart = pos-1;
    		pos = cend = pos+4;
    		target.onPrimitiveValue(json,  cstart, cend, FastJSONParserTargetInterface.FJPType.FJPType_boolean);
        	break;
        case '"': // string
            cend = pos = skipString(json, pos);
            // cend is one past the closing quote, so cend-1 ends the range on the quote and leaves
            // it out.
            target.onPrimitiveValue(json, cstart, cend-1, FastJSONParserTargetInterface.FJPType.FJPType_string);
            break;
        case '-': // -number
        case '0':
        case '1':
        case '2':
        case '3':
        case '4':
        case '5':
        case '6':
        case '7':
        case '8':
        case '9':
            cend = pos = skipNumber(json, pos);
            // The pre-decrement moves cstart back onto the sign or first digit.
            target.onPrimitiveValue(json, --cstart, cend, FastJSONParserTargetInterface.FJPType.FJPType_number);
            break;
        case '{': // object
            cend = pos = skipObject(json, pos);
            --cstart;
            target.onObjectValue(json, cstart, cend);
            break;
        case '[': // array
            cend = pos = skipArray(json, pos);
            --cstart;
            target.onArrayValue(json, cstart, cend);
            break;
        default:
            syntaxError(json, pos, "Unrecognized character");
            break;
        }
        target.endValue();
    }
    
    // pos on ENTRY is index of open bracket [
    public static void parseArrayElements(FastJSONParserTargetInterface target, String json, int pos) throws Exception {
        target.beginValue();

        if ((pos = skipWhitespace(json, pos)) < json.length()) {
            if (json.charAt(pos) != '[') {
                syntaxError(json, pos, "Missing open bracket [");
            }
        } else {
            syntaxError(json, pos, "Missing open bracket [");
        }
        pos++;

        // todo: current state accepts values and closeBracket

        II:
        while ((pos = skipWhitespace(json, pos)) < json.length()) {
 
            // value
            char token = json.charAt(pos);
            pos++;
            // todo: current state accepts values

            int cstart = pos;	// for callback
            int cend = pos;	// for callback

            // value
            switch (token) {
            case '{': // object
                cend = pos = skipObject(json, pos);
                --cstart;
                target.onObjectValue(json, cstart, cend);
                break;
            case '[': // array
                cend = pos = skipArray(json, pos);
                --cstart;
                target.onArrayValue(json, cstart, cend);
                break;
            // Covers the empty array: a ']' where an element is expected ends the array the same
            // way.
            case ']':
            	cend = pos-1;
            	break II;
            case 'f': // false
        		if (pos+4 >= json.length() || json.charAt(pos)!='a' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='s' || json.charAt(pos+3)!='e') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
        		target.onPrimitiveValue(json, (cstart)-1, (cend=pos+4), FastJSONParserTargetInterface.FJPType.FJPType_boolean);
        		pos = cend;
            	break;
            case 'n': // null
        		if (pos+3 >= json.length() || json.charAt(pos)!='u' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='l') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
        		target.onPrimitiveValue(json, (cstart)-1, (cend=pos+3), FastJSONParserTargetInterface.FJPType.FJPType_null);
        		pos = cend;
            	break;
            case 't': // true
        		if (pos+3 >= json.length() || json.charAt(pos)!='r' || json.charAt(pos+1)!='u' || json.charAt(pos+2)!='e') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
        		target.onPrimitiveValue(json, (cstart)-1, (cend=pos+3), FastJSONParserTargetInterface.FJPType.FJPType_boolean);
        		pos = cend;
            	break;
            case '"': // string
                cend = pos = skipString(json, pos);
                target.onPrimitiveValue(json, cstart, cend-1, FastJSONParserTargetInterface.FJPType.FJPType_string);
                break;
            case '-': // -number
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                cend = pos = skipNumber(json, pos);
                target.onPrimitiveValue(json, --cstart, cend, FastJSONParserTargetInterface.FJPType.FJPType_number);
                break;
            default:
                syntaxError(json, pos, "Unrecognized character");
                break;
            }
 
            // Exactly one ',' or ']' must follow each element, so "[1 2]" is rejected.
            pos = skipWhitespace(json, pos);
            if (pos >= json.length()) {
                syntaxError(json, pos, "Missing closing bracket ]");
            }

            char n = json.charAt(pos);
            pos++;

            II_exit:
            switch (n) {
            case ',':
            	break II_exit;
            case ']':
                break II;
            default:
                syntaxError(json, pos, "Expecting ,");
                break;
            }
        }
        target.endValue();
    }

    /**
     * Calls one member callback per direct member, with the key range and value range. beginValue
     * and endValue wrap the whole object once; an empty object calls only those two.
     */
    public static void parseObjectMembers(FastJSONParserTargetInterface target, String json, int pos) throws Exception {
        target.beginValue();

        // current state is begin object
        int istart;
        if ((pos = skipWhitespace(json, pos)) < json.length()) {
            if (json.charAt(pos) != '{') {
                syntaxError(json, pos, "Missing open brace {");
            }
        } else {
            syntaxError(json, pos, "Missing open brace {");
        }
        pos++;
        pos = skipWhitespace(json, pos);
        if (pos >= json.length()) {
            syntaxError(json, pos, "Missing object");
        }

        // todo: current state accepts key and closeBrace

        II:
        while (pos < json.length() && json.charAt(pos) != '}') {
            // key - look for open quote
            char c = json.charAt(pos);
            if (c != '"') {
                syntaxError(json, pos, "Missing open quote");
            }

            pos++;
            istart = pos;
            X:
            while (pos < json.length()) {
                char s = json.charAt(pos);
                switch (s) {
                case '\\':
                    pos++;
                    if (pos < json.length()) pos++;
                    else {
                        syntaxError(json, pos, "Syntax: String ends with an escape");
                    }
                    break;
                case '"':
                    pos++;
                    break X;
                default:
                    pos++;
                    break;
                }
            }
            // iend is the index of the closing quote, so istart..iend is the key without quotes
            // and with its escapes still encoded.
            int iend = pos - 1;	// remove close quote
            pos = skipWhitespace(json, pos);
            if (pos >= json.length()) {
                syntaxError(json, pos, "Missing colon");
            }

            c = json.charAt(pos);
            if (c != ':') {
                syntaxError(json, pos, "Missing colon");
            }

            pos++;
            pos = skipWhitespace(json, pos);

            if (pos >= json.length()) {
            	syntaxError(json, pos, "Missing value");
            }

            char token = json.charAt(pos);	// peek at first value character
            pos++;
            // todo: current state accepts values

            int cstart = pos;	// for callback
            int cend = pos;	// for callback

            // value
            switch (token) {
            case '{': // object
                cend = pos = skipObject(json, pos);
                --cstart;
                target.onObjectMember(json, istart, iend, cstart, cend);
                break;
            case '[': // array
                cend = pos = skipArray(json, pos);
                --cstart;
                target.onArrayMember(json, istart, iend, cstart, cend);
                break;
            case 'f': // false
        		if (pos+4 >= json.length() || json.charAt(pos)!='a' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='s' || json.charAt(pos+3)!='e') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
        		target.onPrimitiveMember(json, istart, iend, (cstart)-1, (cend=pos+4), FastJSONParserTargetInterface.FJPType.FJPType_boolean);
        		pos = cend;
            	break;
            case 'n': // null
        		if (pos+3 >= json.length() || json.charAt(pos)!='u' || json.charAt(pos+1)!='l' || json.charAt(pos+2)!='l') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
        		target.onPrimitiveMember(json, istart, iend,  (cstart)-1, (cend=pos+3), FastJSONParserTargetInterface.FJPType.FJPType_null);
        		pos = cend;
            	break;
            case 't': // true
        		if (pos+3 >= json.length() || json.charAt(pos)!='r' || json.charAt(pos+1)!='u' || json.charAt(pos+2)!='e') {
                    syntaxError(json, pos, "Unrecognized character");
        		}
        		target.onPrimitiveMember(json, istart, iend, (cstart)-1, (cend=pos+3),FastJSONParserTargetInterface.FJPType.FJPType_boolean);
        		pos = cend;
            	break;
            case '"': // string
                cend = pos = skipString(json, pos);
                target.onPrimitiveMember(json, istart, iend, cstart, cend-1, FastJSONParserTargetInterface.FJPType.FJPType_string);
                break;
            case '-': // -number
            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                cend = pos = skipNumber(json, pos);
                target.onPrimitiveMember(json, istart, iend, --cstart, cend, FastJSONParserTargetInterface.FJPType.FJPType_number);
                break;
            default:
                syntaxError(json, pos, "Unrecognized character");
                break;
            }

            pos = skipWhitespace(json, pos);
            if (pos >= json.length()) {
                syntaxError(json, pos, "Missing closing brace }");
            }

            char n = json.charAt(pos);
            pos++;

            II_exit:
                switch (n) {
                case ',':
                    break II_exit;
                case '}':
                    break II;
                default:
                    syntaxError(json, pos, "Expecting ,");
                    break;
                }
            // Needed because the loop condition tests the raw character for '}' without skipping
            // whitespace.
            pos = skipWhitespace(json, pos);
            }
        target.endValue();
    }
}

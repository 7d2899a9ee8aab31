/*
 * Tells whether an attribute set being read comes from a layout pulled in by an include tag. Each
 * root-depth parser is pushed onto a stack of weak references. Parsers that were collected or have
 * finished are dropped from the top first, and the new parser counts as nested when the parser
 * beneath it sits on an include start tag.
 */
package unnamed;

import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class IncludeDepthTracker {
    public final Deque<WeakReference<? extends XmlPullParser>> parserStack = new ArrayDeque();

    public IncludeDepthTracker() {
    }

    public boolean isNestedInclude(AttributeSet attrs) {
        if (attrs instanceof XmlPullParser) {
            XmlPullParser parser = (XmlPullParser)attrs;
            // Only root-depth parsers are tracked; any other attribute set returns false.
            if (parser.getDepth() == 1) {
                XmlPullParser activeParser = peekActive(this.parserStack);
                // Pushed after the active parser is read, so the new parser is not compared with
                // itself.
                this.parserStack.push(new WeakReference(parser));
                if (isIncludeStart(parser, activeParser)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static XmlPullParser peekActive(Deque<WeakReference<? extends XmlPullParser>> parserStack) {
        while(!parserStack.isEmpty()) {
            XmlPullParser parser = (XmlPullParser) ((WeakReference)parserStack.peek()).get();
            if (!isFinished(parser)) {
                return parser;
            }

            parserStack.pop();
        }

        return null;
    }

    public static boolean isIncludeStart(XmlPullParser clone, XmlPullParser active) {
        try {
            // Event type 2 is XmlPullParser's START_TAG.
            if (active != null && clone != active && active.getEventType() == 2) {
                return "include".equals(active.getName());
            }
        } catch (XmlPullParserException e) {
        }

        return false;
    }

    public static boolean isFinished(XmlPullParser parser) {
        try {
            // Event types 3 and 1 are END_TAG and END_DOCUMENT; a read error also counts as
            // finished.
            return parser == null || parser.getEventType() == 3 || parser.getEventType() == 1;
        } catch (XmlPullParserException e) {
            return true;
        }
    }
}

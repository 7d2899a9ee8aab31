/*
 * Holds an enum of aspect-ratio names and no other members.
 */
package jp.talveren.uilib.gravity;

public class SPGravityLayoutSelector {
    public static enum SPGravityLayoutAspectRatio {
        iPad, iPhone4, WXGA, WSVGA, iPhone5
    }

}

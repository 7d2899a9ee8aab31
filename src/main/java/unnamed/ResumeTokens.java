/*
 * One shared Symbol labelled RESUME_TOKEN, held as a static constant.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public abstract class ResumeTokens {
    public static final Symbol resumeToken = new Symbol("RESUME_TOKEN");
}

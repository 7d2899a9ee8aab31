/*
 * Model base that parses the common JSON fields through the superclass, then reads the optional
 * "animators" array into a list.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AnimatorBase extends JsonModelBase {
   public ArrayList animators;

   public AnimatorBase(JSONObject object) throws JSONException {
      super(object);
      this.animators = JsonUtils.parseAnimatorList(object.optJSONArray("animators"));
   }
}

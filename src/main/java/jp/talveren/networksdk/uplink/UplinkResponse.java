/*
 * Turns one JSON uplink frame into a type and a payload string. The "type" field is matched
 * case-sensitively against known names; anything else, including a missing field, becomes UNKNOWN
 * and is logged. The payload is read with the same null-tolerant string lookup.
 */
package jp.talveren.networksdk.uplink;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UplinkResponse
{
  public static enum Type
  {
    DISCONNECTED, FORBIDDEN, MESSAGE_CHAT, SERVER_MESSAGE, SERVER_OBJECT, SERVICE_RESULT, SUBSCRIBED, UNAUTHORIZED, UNKNOWN;

    /**
     * @return the options
     */
    public static Type[] all()
    {
      return new Type[] { DISCONNECTED, FORBIDDEN, MESSAGE_CHAT, SERVER_MESSAGE, SERVER_OBJECT, SERVICE_RESULT, SUBSCRIBED, UNAUTHORIZED, UNKNOWN};
    }
  }

  public final String payload;

  /** Type of the received message */
  public final Type   type;

  public UplinkResponse(JSONObject jsonObject)
  {
    final String typeString = getStringField(jsonObject, "type");
    // A null typeString matches none of the names and ends up as UNKNOWN.
    if ("service_result".equals(typeString))
    {
      this.type = Type.SERVICE_RESULT;
    }
    else if ("server_message".equals(typeString))
    {
      this.type = Type.SERVER_MESSAGE;
    }
    else if ("server_object".equals(typeString))
    {
      this.type = Type.SERVER_OBJECT;
    }
    else if ("loqui.message".equals(typeString))
    {
      this.type = Type.MESSAGE_CHAT;
    }
    else if ("subscribed".equals(typeString))
    {
      this.type = Type.SUBSCRIBED;
    }
    else if ("disconnected".equals(typeString))
    {
      this.type = Type.DISCONNECTED;
    }
    else if ("forbidden".equals(typeString))
    {
      this.type = Type.FORBIDDEN;
    }
    else if ("unauthorized".equals(typeString))
    {
      this.type = Type.UNAUTHORIZED;
    }
    else
    {
      this.type = Type.UNKNOWN;
      Log.e(UplinkResponse.class.getSimpleName(), "unknown type: " + typeString);
    }
    this.payload = getStringField(jsonObject, "payload");
  }

  /**
   * Returns null when the field is absent, when its string form is "null" (so a JSON null yields
   * null), or when getString throws.
   */
  public final String getStringField(JSONObject jsonObject, String fieldName)
  {
    if (jsonObject.has(fieldName)) {
      try {
        if(jsonObject.getString(fieldName).equals("null"))
        return null;
      else
          return jsonObject.getString(fieldName);
      } catch (JSONException e) {
         return null;
      }
    }
    return null;
  }
}

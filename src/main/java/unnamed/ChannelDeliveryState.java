/*
 * Holds a Teak channel's delivery state, its category map and a delivery-fault flag, and converts
 * them to and from JsonObjectWrapper. fromJson and toJson share the keys "state", "categories" and
 * "delivery_fault".
 */
package unnamed;

import io.teak.sdk.Helpers;
import io.teak.sdk.Teak;

import java.util.Map;

/**
 * Model for channel delivery states
 */
public class ChannelDeliveryState {
        /**
         * Shared default built from the "unknown" state, with no categories and no fault.
         */
        public final static ChannelDeliveryState UNKNOWN = new ChannelDeliveryState("unknown", null, false);

        public final Teak.Channel.b channel;
        public final Map categories;
        public final boolean deliveryFault;

        public ChannelDeliveryState(String channel, Map categories, boolean deliveryFault) {
            this.channel = Teak.Channel.b.a(channel);
            this.categories = categories;
            this.deliveryFault = deliveryFault;
        }
        
        public static ChannelDeliveryState fromJson(JsonObjectWrapper json) {
            Object categoriesValue = json.opt("categories");
            // A categories value that is not a JsonObjectWrapper is dropped, which leaves the map
            // null.
            JsonObjectWrapper categories = categoriesValue instanceof JsonObjectWrapper ? (JsonObjectWrapper)categoriesValue : null;
            Object stateValue = json.opt("state");
            // A JSON null state is read as "unknown". Any other value is converted to its string
            // form before Teak.Channel.b.a receives it.
            return new ChannelDeliveryState(
                JsonObjectWrapper.NULL.equals(stateValue) ? "unknown" : stateValue.toString(),
                categories != null ? categories.toMap() : null,
                json.optBoolean("delivery_fault", false)
            );
        }

        public JsonObjectWrapper toJson() {
            JsonObjectWrapper json = new JsonObjectWrapper();
            json.put("state", channel.a);
            json.putMap("categories", categories);
            // The flag is written as the result of Helpers.stringForBool rather than as a JSON
            // boolean.
            json.put("delivery_fault", Helpers.stringForBool(deliveryFault));
            return json;
        }
    }

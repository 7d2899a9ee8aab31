/*
 * Turns a numbered notification JSON object into a typed event: `parse` reads "notification_type"
 * and hands off to `parseEventPayment`, `parseEventOrderPaid` or `parseEventRefund`, and any other
 * type becomes `Custom`. Each parser returns an `Either` with an `Error` on the left, so no
 * exception escapes to the caller. An "order_paid" event is first reshaped in place into the
 * payment layout and then reuses the payment parser, so `OrderPaid` wraps a `Payment`. A `Payment`
 * can later be turned into a `Purchase` through `toPurchase`, which builds a signature from the
 * invoice or order data.
 */
package com.privonor.android.mobile;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every subclass keeps the event id and the JSON it was parsed from; the JSON is the same instance
 * passed in, not a copy.
 */
public abstract class PrivonorEvent {

    public PrivonorEvent(int id, @NonNull JSONObject json) {
        this.id = id;
        this.json = json;
    }

    private final int id;
    public int getId() { return id; }

    @NonNull private final JSONObject json;
    @NonNull public JSONObject getJson() { return json; }

    @NonNull
    public static Either<Error, PrivonorEvent> parse(int id, @NonNull JSONObject json) {
        try {
            // getString throws when the key is missing, so an event with no type ends in the catch
            // below as a Left rather than as `Custom`.
            var notificationType = json.getString("notification_type");
            Logger.debug(String.format(Locale.getDefault(), "Parsing event (id=%d type=%s): %s", id, notificationType, json));
            switch (notificationType) {
                case "payment": {
                    // A mangled payment and a well-formed one both count as a successful parse
                    // here. The fold collapses both to PrivonorEvent, so callers tell them apart by
                    // subclass.
                    return parseEventPayment(id, json).mapRight(outer -> outer.fold(l -> l, r -> r));
                }
                case "order_paid": {
                    return parseEventOrderPaid(id, json).mapRight(event -> (PrivonorEvent)event);
                }
                case "refund": {
                    return parseEventRefund(id, json).mapRight(event -> (PrivonorEvent)event);
                }
                // Unknown types are not an error; they keep their raw JSON so the caller can still
                // inspect them.
                default: {
                    return Either.right(new Custom(id, json));
                }
            }
        }
        catch (JSONException cause) {
            return Either.left(Error.of(
                    cause,
                    "Failed to parse an event (id=%d):\n%s",
                    id,
                    json.toString()
            ));
        }
    }

    @NonNull
    public static Either<Error, Either<PaymentMangled, Payment>> parseEventPayment(int id, @NonNull JSONObject json) {
        try {
            // A missing "purchase" throws and fails the parse, but a purchase without an "order"
            // is accepted and reported as `PaymentMangled`.
            var order = Optional.ofNullable(json.getJSONObject("purchase").optJSONObject("order"));
            if (!order.isPresent())
                return Either.right(Either.left(new PaymentMangled(id, json)));
            var transaction = json.getJSONObject("transaction");
            var items = order.get().getJSONArray("lineitems");
            var orderId = order.get().getLong("id");
            // An absent transaction id is read as -1 and then stored as null, which the log and
            // `toPurchase` treat as a free order. A real id of exactly -1 cannot be told apart
            // from an absent one.
            var invoiceId = transaction.optLong("id", -1L);
            var sInvoiceId = invoiceId != -1L ? Long.valueOf(invoiceId) : null;
            var itemsCooked = new ArrayList<Payment.Item>(items.length());
            // One item with an empty SKU or a quantity of zero or less fails the whole event,
            // because the exception reaches the catch at the end.
            for (var i = 0; i < items.length(); ++i) {
                var item = items.getJSONObject(i);
                var sku = NonEmptyString.of(item.getString("sku"));
                if (!sku.isPresent())
                    throw new Exception(String.format(Locale.getDefault(), "Item has an invalid SKU (%d/%d)", i + 1, items.length()));
                var quantity = item.getInt("quantity");
                if (quantity <= 0)
                    throw new Exception(String.format(Locale.getDefault(), "Item has an invalid quantity (%d/%d; sku=%s)", i + 1, items.length(), sku));
                itemsCooked.add(new Payment.Item(sku.get(), quantity));
            }
            // At least one item is required, since the first item becomes the `Payment`'s primary
            // item through get(0) below.
            if (itemsCooked.isEmpty())
                throw new Exception("No items found");
            var customParams = new HashMap<String, String>();
            var customParamsJson = json.optJSONObject("custom_parameters");
            if (customParamsJson != null) {
                // Maps a key to its value only when that value is a non-empty string, and to null
                // otherwise, so the loop keeps just the keys with content.
                var getValOptNe = (Function<String, String>)key ->
                        NonEmptyString.of(customParamsJson.optString(key))
                                .map(NonEmptyString::toString)
                                .orElse(null);
                customParamsJson.keys().forEachRemaining(key -> {
                    var val = getValOptNe.apply(key);
                    if (val != null)
                        customParams.put(key, val);
                });
            }
            // Splits the item list into a primary item and the rest. For example, items [A×2, B×1]
            // give item A×2 and additional items [B×1].
            var allItemsRest = itemsCooked.stream().skip(1).collect(Collectors.toList());
            Logger.debug(String.format(
                    Locale.getDefault(),
                    "Payment event (id=%d order_id=%d invoice_id=%s sku=%s quantity=%d free=%b)\n%s",
                    id,
                    orderId,
                    sInvoiceId != null ? sInvoiceId : "n/a",
                    itemsCooked.get(0).getSku(),
                    itemsCooked.get(0).getQuantity(),
                    sInvoiceId == null,
                    customParams.entrySet().stream().map(pair -> "\t" + pair.getKey() + "=" + pair.getValue()).collect(Collectors.joining())
            ));
            return Either.right(Either.right(new Payment(id, json, itemsCooked.get(0), allItemsRest, orderId, sInvoiceId, customParams)));
        }
        catch (Exception cause) {
            return Either.left(Error.of(cause, "Failed to parse a `payment` event (id=%d):\n%s", id, json));
        }
    }

    /**
     * Stricter than the payment parser: purchase.order and transaction.id are both required, and a
     * missing one fails the parse with no mangled fallback.
     */
    @NonNull
    public static Either<Error, Refund> parseEventRefund(int id, @NonNull JSONObject json) {
        try {
            var purchase = json.getJSONObject("purchase");
            var transaction = json.getJSONObject("transaction");
            var order = purchase.getJSONObject("order");
            var items = order.getJSONArray("lineitems");
            var orderId = order.getLong("id");
            // A refund has no free case; getLong throws when the id is absent, so `Refund` always
            // carries an invoice id.
            var invoiceId = transaction.getLong("id");
            var itemsCooked = new ArrayList<Refund.Item>(items.length());
            for (var i = 0; i < items.length(); ++i) {
                var item = items.getJSONObject(i);
                var sku = NonEmptyString.of(item.getString("sku"));
                if (!sku.isPresent())
                    throw new Exception(String.format(Locale.getDefault(), "Item has an invalid SKU (%d/%d)", i + 1, items.length()));
                var quantity = item.getInt("quantity");
                if (quantity <= 0)
                    throw new Exception(String.format(Locale.getDefault(), "Item has an invalid quantity (%d/%d; sku=%s)", i + 1, items.length(), sku));
                itemsCooked.add(new Refund.Item(sku.get(), quantity));
            }
            if (itemsCooked.isEmpty())
                throw new Exception("No items found");
            // Keeps custom parameters by the same rule as payments: empty values are dropped.
            var customParams = new HashMap<String, String>();
            var customParamsJson = json.optJSONObject("custom_parameters");
            if (customParamsJson != null) {
                var getValOptNe = (Function<String, String>)key ->
                        NonEmptyString.of(customParamsJson.optString(key))
                                .map(NonEmptyString::toString)
                                .orElse(null);
                customParamsJson.keys().forEachRemaining(key -> {
                    var val = getValOptNe.apply(key);
                    if (val != null)
                        customParams.put(key, val);
                });
            }
            var allItemsRest = itemsCooked.stream().skip(1).collect(Collectors.toList());
            Logger.debug(String.format(
                    Locale.getDefault(),
                    "Refund event (id=%d order_id=%d invoice_id=%d sku=%s quantity=%d)\n%s",
                    id,
                    orderId,
                    invoiceId,
                    itemsCooked.get(0).getSku(),
                    itemsCooked.get(0).getQuantity(),
                    customParams.entrySet().stream().map(pair -> "\t" + pair.getKey() + "=" + pair.getValue()).collect(Collectors.joining())
            ));
            return Either.right(new Refund(id, json, itemsCooked.get(0), allItemsRest, orderId, invoiceId, customParams));
        }
        catch (Exception cause) {
            return Either.left(Error.of(cause, "Failed to parse a `refund` event (id=%d):\n%s", id, json));
        }
    }

    @NonNull
    public static Either<Error, OrderPaid> parseEventOrderPaid(int id, @NonNull JSONObject json) {
        try {
            // Reshape the event into the `payment` layout; the callback drops the transient fields again
            Either<Error, Pair<JSONObject, Runnable>> maybePaymentAndCallback;
            // Two input shapes are handled. With "billing", the billing purchase and transaction
            // objects are reused. Without it, a purchase and a transaction are built from the
            // top-level order and items.
            var billing = json.optJSONObject("billing");
            if (billing != null) {
                var purchase = billing.getJSONObject("purchase");
                var transaction = billing.getJSONObject("transaction");
                var items = json.getJSONArray("items");
                var order = json.getJSONObject("order");
                // This changes the event's own "order" object, so the callback has to take
                // "lineitems" off it again.
                order.put("lineitems", items);
                purchase.put("order", order);
                // The input JSON itself gains "purchase" and "transaction" here. The `Payment` and
                // `OrderPaid` built later hold this same object.
                json.put("purchase", purchase);
                json.put("transaction", transaction);
                maybePaymentAndCallback = Either.right(Pair.<JSONObject, Runnable>create(json, () -> {
                    try {
                        json.remove("purchase");
                        json.remove("transaction");
                        order.remove("lineitems");
                    }
                    catch (Exception cause) {
                        Logger.errorD(Error.of(cause, "Failed to remove transient JSON fields"));
                    }
                }));
            }
            else {
                var order = json.getJSONObject("order");
                // The order id is read as an int here, while the payment parser reads it back as a
                // long.
                var orderId = order.getInt("id");
                var invoiceId = order.optLong("invoice_id", -1L);
                var items = json.getJSONArray("items");
                var orderJson = new JSONObject();
                orderJson.put("id", orderId);
                orderJson.put("lineitems", items);
                var purchase = new JSONObject();
                purchase.put("order", orderJson);
                var transaction = new JSONObject();
                // Without an invoice_id the transaction stays empty. The payment parser then reads
                // its id as absent, and the result counts as a free order.
                if (invoiceId != -1L)
                    transaction.put("id", invoiceId);
                json.put("purchase", purchase);
                json.put("transaction", transaction);
                maybePaymentAndCallback = Either.right(Pair.<JSONObject, Runnable>create(json, () -> {
                    try {
                        json.remove("purchase");
                        json.remove("transaction");
                    }
                    catch (Exception cause) {
                        Logger.errorD(Error.of(cause, "Failed to remove transient JSON fields"));
                    }
                }));
            }
            // The payment parser's nested result is flattened: a `PaymentMangled` becomes an
            // Error, and only a well-formed `Payment` goes on to be wrapped.
            return maybePaymentAndCallback.flatMapRight(json2callback ->
                            parseEventPayment(id, json2callback.first)
                            .flatMapRight(outer2 -> outer2
                                    .mapLeft(omg -> Error.of("Failed to convert 'order_paid' event into 'payment' (id=%d):\n%s", id, json)))
                            .mapRight(event -> {
                                // The cleanup runs only here, after a successful parse. On a Left
                                // the transient keys are still on the JSON. On success the wrapped
                                // `Payment`'s JSON no longer has "purchase" or "transaction".
                                json2callback.second.run();
                                return new OrderPaid(event);
                            }));
        }
        catch (Exception cause) {
            return Either.left(Error.of(cause, "Failed to parse an `order_paid` event (id=%d):\n%s", id, json));
        }
    }

    /**
     * Marks a payment whose purchase has no order; it carries no parsed fields, only the id and
     * the raw JSON.
     */
    public static final class PaymentMangled extends PrivonorEvent {

        public PaymentMangled(int id, @NonNull JSONObject json) {
            super(id, json);
        }

    }

    /**
     * Built only by `parseEventPayment`, which guarantees at least one item, positive quantities
     * and non-empty SKUs.
     */
    public static final class Payment extends PrivonorEvent {

        private Payment(int id, @NonNull JSONObject json, @NonNull Item item, @NonNull List<Item> additionalItems, long orderId, @Nullable Long invoiceId, @NonNull Map<String, String> customParams) {
            super(id, json);
            this.item = item;
            this.additionalItems = additionalItems;
            this.orderId = orderId;
            this.invoiceId = invoiceId;
            this.customParams = customParams;
        }

        @NonNull private final Item item;
        @NonNull public Item getItem() {
            return this.item;
        }

        @NonNull private final List<Item> additionalItems;
        @NonNull public List<Item> getAdditionalItems() {
            return this.additionalItems;
        }
        /**
         * Returns a new list with the primary item first, so callers can change it without
         * affecting the event.
         */
        @NonNull public List<Item> getAllItems() {
            var result = new ArrayList<Item>(this.additionalItems.size() + 1);
            result.add(this.item);
            result.addAll(this.additionalItems);
            return result;
        }

        private final long orderId;
        public long getOrderId() {
            return this.orderId;
        }

        /**
         * Null means the payment had no transaction id.
         */
        @Nullable private final Long invoiceId;
        @NonNull public Optional<Long> getInvoiceId() {
            return Optional.ofNullable(this.invoiceId);
        }

        @NonNull private final Map<String, String> customParams;
        @NonNull public Map<String, String> getCustomParams() {
            return this.customParams;
        }

        @NonNull
        public Either<Error, Purchase> toPurchase() {
            @Nullable String customPayload;
            @Nullable String customExtTransId;
            @Nullable String customOrderAlternateId;
            @Nullable String customOrderPublicId;
            @Nullable String customTransactionPublicId;
            // Reads five fixed keys; any that is absent comes back as null, and the same null
            // result is used when there are no parameters at all.
            if (!this.customParams.isEmpty()) {
                var getParam = (Function<String, String>)key -> this.customParams.getOrDefault(key, null);
                customPayload = getParam.apply("custom_payload");
                customExtTransId = getParam.apply("custom_etid");
                customOrderAlternateId = getParam.apply("custom_oaid");
                customOrderPublicId = getParam.apply("custom_opid");
                customTransactionPublicId = getParam.apply("custom_tid");
            }
            else {
                customPayload = null;
                customExtTransId = null;
                customOrderAlternateId = null;
                customOrderPublicId = null;
                customTransactionPublicId = null;
            }
            // The invoice id is used when present. Otherwise the SKUs of all items are joined and
            // hashed, and the int hash is widened to a long; for example, SKUs "a" and "b" give
            // "ab".hashCode() = 97×31 + 98 = 3105.
            var signature = Purchase.generateSignature(
                    getInvoiceId().orElseGet(() -> (long)getAllItems().stream().map(Item::getSku).collect(Collectors.joining()).hashCode()),
                    getOrderId()
            );
            // A null signature ends in a Left error that lists the event's id, SKU, invoice and
            // order.
            if (signature != null) {
                var result = Purchase.createForPrivonor(
                        getItem().skuNe,
                        signature,
                        getInvoiceId().orElse(null),
                        getOrderId(),
                        customPayload,
                        customExtTransId,
                        customOrderAlternateId,
                        customOrderPublicId,
                        customTransactionPublicId,
                        getId()
                );
                Logger.debug(String.format(Locale.getDefault(), "Generated purchase event signature (event_id=%d): %s", getId(), signature));
                // A failure from `createForPrivonor` is turned into an `Error` that carries only
                // its debug message.
                return result.mapLeft(result2 -> Error.forMessage(result2.getDebugMessage()));
            }
            else {
                return Either.left(Error.of(
                        "Failed to generate a signature for purchase event (id=%d sku=%s invoice_id=%s order_id=%d)",
                        getId(),
                        getItem().getSku(),
                        getInvoiceId().map(String::valueOf).orElse("n/a"),
                        getOrderId()
                ));
            }
        }

        @SuppressWarnings({"ClassCanBeRecord"})
        public static final class Item {
            public Item(@NonNull NonEmptyString skuNe, int quantity) {
                this.skuNe = skuNe;
                this.quantity = quantity;
            }
            @NonNull final NonEmptyString skuNe;
            @NonNull public String getSku() {
                return this.skuNe.getString();
            }
            private final int quantity;
            public int getQuantity() {
                return this.quantity;
            }
        }

    }

    /**
     * Shares its id and JSON with the wrapped `Payment`, and its accessors all delegate to it, so
     * an order_paid event can be handled like a payment.
     */
    public static final class OrderPaid extends PrivonorEvent {

        public OrderPaid(@NonNull Payment event) {
            super(event.getId(), event.getJson());
            this.event = event;
        }

        @NonNull private final Payment event;
        @NonNull public Payment getEvent() { return this.event; }

        @NonNull
        public Either<Error, Purchase> toPurchase() {
            return event.toPurchase();
        }

        public long getOrderId() {
            return this.event.getOrderId();
        }

        @NonNull public Payment.Item getItem() {
            return this.event.getItem();
        }

        @NonNull public List<Payment.Item> getAdditionalItems() {
            return this.event.getAdditionalItems();
        }

        @NonNull
        public Optional<Long> getInvoiceId() {
            return event.getInvoiceId();
        }

        @NonNull
        public Map<String, String> getCustomParams() {
            return this.event.getCustomParams();
        }

    }

    /**
     * Built only by `parseEventRefund`, with the same item rules as `Payment` but an invoice id
     * that is always present.
     */
    public static final class Refund extends PrivonorEvent {

        private Refund(int id, @NonNull JSONObject json, @NonNull Item item, @NonNull List<Item> additionalItems, long orderId, long invoiceId, @NonNull Map<String, String> customParams) {
            super(id, json);
            this.item = item;
            this.additionalItems = additionalItems;
            this.orderId = orderId;
            this.invoiceId = invoiceId;
            this.customParams = customParams;
        }

        @SuppressWarnings({"ClassCanBeRecord"})
        public static final class Item {
            public Item(@NonNull NonEmptyString skuNe, int quantity) {
                this.skuNe = skuNe;
                this.quantity = quantity;
            }
            @NonNull final NonEmptyString skuNe;
            @NonNull public String getSku() {
                return this.skuNe.getString();
            }
            private final int quantity;
            public int getQuantity() {
                return this.quantity;
            }
        }

        @NonNull private final Item item;
        @NonNull public Item getItem() {
            return this.item;
        }

        @NonNull private final List<Item> additionalItems;
        @NonNull public List<Item> getAdditionalItems() {
            return this.additionalItems;
        }

        private final long orderId;
        public long getOrderId() {
            return this.orderId;
        }

        private final long invoiceId;
        public long getInvoiceId() {
            return this.invoiceId;
        }

        @NonNull private final Map<String, String> customParams;
        @NonNull public Map<String, String> getCustomParams() {
            return this.customParams;
        }

    }

    @SuppressWarnings({"ClassCanBeRecord"})
    public static final class Custom extends PrivonorEvent {
        public Custom(int id, @NonNull JSONObject json) {
            super(id, json);
        }
    }

}

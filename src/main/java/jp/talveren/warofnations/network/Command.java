/*
 * Builds one service/method request on top of BaseCommand and chooses its routing from the service
 * and method strings alone. The listener is held in two places: the field that CommandIOBuffer
 * reads, and the ListenerCallback given to BaseCommand. parseResponse reads the whole body into
 * one string. For a load command it pulls out the shared_game_properties object into
 * mSharedGamePropertiesString. It then hands a fresh UTF-8 stream of the same text to BaseCommand
 * for the real parsing.
 */
package jp.talveren.warofnations.network;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;
import jp.talveren.warofnations.network.core.model.FullCommandCompleteListener;

import unnamed.BaseCommand;
import unnamed.CommandCallback;

/**
 * One service/method call. The start.game/load pair switches the URL and the HMAC endpoint to the
 * authenticate form, six world domination methods to the wd_call form. The queue (CommandBuffer)
 * hands each answer to the listener, and a failure to a FullCommandCompleteListener.
 */
public class Command extends BaseCommand {

    /**
     * CommandIOBuffer reads this field directly. Marking it transient keeps the listener out of
     * Java serialization of the command. It may be null: both the buffer and ListenerCallback
     * check for null before calling it.
     */
    public final transient CommandCompleteListener<CommandResponse> mCommandCompleteListener;

    /**
     * Stays null until a load response that contains the shared_game_properties key is parsed. It
     * then holds the text of that value.
     */
    public String mSharedGamePropertiesString;
    /**
     * Fixed once the constructor finishes. It is true only for service start.game with method
     * load.
     */
    private final boolean loadGame;

    public Command(String service, String method, CommandCompleteListener<CommandResponse> listener) {
        this(service, method, listener, null);
    }

    public Command(String service, String method, CommandCompleteListener<CommandResponse> listener, CommandParams params) {
        // super(...) must come first, so the same listener is wrapped for BaseCommand before it is
        // stored in the field.
        super(service, method, new ListenerCallback(listener), params);
        mCommandCompleteListener = listener;
        // This is computed after super(...) has run, so the service and method fields are already
        // available to test.
        loadGame = clearSavedHistory();
    }

    @Override
    public ServerResponse parseResponse(InputStream inputStream) {
        String contentString = null;
        if (inputStream != null) {
            // The body is decoded with the platform default charset. readLine drops line
            // terminators, so the joined text reaches the parser with no newlines.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            try {
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                inputStream.close();
            } catch (IOException e) {
                ServerLog.error("Command", "deserializeResponse", e);
                // A read failure returns null, which CommandBuffer reports as ERROR_UNKNOWN.
                return null;
            } catch (ArrayIndexOutOfBoundsException e) {
                // This is handled like a read failure: it is logged and null is returned.
                ServerLog.error("Command", "deserializeResponse", e);
                return null;
            }

            contentString = builder.toString();
        }

        if (contentString != null) {
            if (loadGame) {
                // Only load responses are scanned, and the scan happens before the body is passed
                // on for parsing.
                retryWithHttp(contentString);
            }
            // The original stream is already consumed, so the buffered text is re-encoded as UTF-8
            // into a new stream for BaseCommand.
            return super.parseResponse(new ByteArrayInputStream(contentString.getBytes(StandardCharsets.UTF_8)));
        }

        return null;
    }

    @Override
    public String getUrlPath() {
        // The path is picked from the loadGame field, whereas getServiceName re-tests service and
        // method itself.
        return saveConnectionHistory();
    }

    @Override
    public String getServiceName() {
        return reportSavedHistory();
    }

    private String saveConnectionHistory() {
        String url = "";
        if (loadGame) {
            url = "/index.php/json_gateway?svc=BatchController.authenticate_iphone";
        } else if (isWorldDomCommand()) {
            url = "/index.php/json_gateway?svc=BatchController.wd_call";
        } else {
            url = "/index.php/json_gateway?svc=BatchController.call";
        }
        return url;
    }

    private String reportSavedHistory() {
        String endPoint = "";
        // Called from BaseCommand's constructor, before loadGame is set, so the test runs here.
        if (clearSavedHistory()) {
            endPoint = "BatchController.authenticate_iphone";
        } else if (isWorldDomCommand()) {
            endPoint = "BatchController.wd_call";
        } else {
            endPoint = "BatchController.call";
        }
        return endPoint;
    }

    /**
     * Comparing from the string literal means a null service or method gives false instead of
     * throwing a NullPointerException.
     */
    private boolean clearSavedHistory() {
        boolean loadGame = false;
        if ("start.game".equals(service) && "load".equals(method)) {
            loadGame = true;
        } else {
            loadGame = false;
        }
        return loadGame;
    }

    private void retryWithHttp(String feedStr) {
        String key = "\"shared_game_properties\":";
        // The key is 25 characters long. If it is found at index 10, start is 35. If it is
        // missing, indexOf returns -1, so start becomes 24.
        int start = feedStr.indexOf(key) + key.length();
        String end = "}";
        // The capture ends at the first closing brace after the key, inclusive. For example,
        // "shared_game_properties":{"x":1} yields {"x":1}. If no brace is found, finish becomes 0.
        int finish = feedStr.indexOf(end, start) + end.length();
        // Both failure cases are rejected here: a missing key leaves start below 25, and a missing
        // brace leaves finish at 0.
        if (start > key.length() && finish > start) {
            mSharedGamePropertiesString = feedStr.substring(start, finish);
        }
    }

    /**
     * This needs service worlddom.worlddom together with one of six method names. The local
     * variable shadows the field, which is why the field is read as this.service.
     */
    private boolean isWorldDomCommand() {
        String service = "worlddom.worlddom";
        return service.equals(this.service) && ("battle_bunker".equals(method) || "battle_fortification".equals(method)
                        || "battle_player".equals(method)
                        || "get_war_info".equals(method)
                        || "get_wd_battle_reports".equals(method) || "refill_stamina".equals(method));
    }


    /**
     * Hands the queue's answer to the listener, and a failure only to a FullCommandCompleteListener
     * (a plain listener gets no callback).
     */
    private static final class ListenerCallback extends CommandCallback {
        private final CommandCompleteListener<CommandResponse> listener;

        ListenerCallback(CommandCompleteListener<CommandResponse> listener) {
            this.listener = listener;
        }

        @Override
        public void onCommandComplete(Object response) {
            // A null listener turns completion into a no-op. The response is cast to
            // CommandResponse without a check, so any other type would throw a ClassCastException.
            if (listener != null) {
                listener.onCommandComplete((CommandResponse) response);
            }
        }

        @Override
        public void onCommandError(boolean retryable, String errorCode) {
            // The listener receives null, true and the error code, the same arguments
            // CommandIOBuffer passes for its own errors.
            if (listener instanceof FullCommandCompleteListener) {
                ((FullCommandCompleteListener<CommandResponse>) listener).onCommandError(null, true, errorCode);
            }
        }
    }
}

package jp.talveren.warofnations.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import jp.talveren.networksdk.messageexecutor.request.BaseRequest;
import jp.talveren.networksdk.messageexecutor.response.ResponseListener;
import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.warofnations.HCApplication;
import jp.talveren.warofnations.data.json.CommandData;
import jp.talveren.warofnations.data.json.CommandParams;
import jp.talveren.warofnations.data.json.CommandResponse;
import jp.talveren.warofnations.data.json.CoreUserInfo;
import jp.talveren.warofnations.data.json.Session;
import jp.talveren.warofnations.network.core.model.AuthenticateParams;
import jp.talveren.warofnations.network.core.model.CommandCompleteListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One service/method call. The start.game/load pair switches the URL, the HMAC endpoint and the
 * payload to the authenticate form.
 */
public class Command extends BaseRequest<Command, ServerResponse> implements CommandData {

    private static final boolean proxyUsed = HCApplication.getConfiguration().isProxyUsed();
    private static final String proxyUrl = proxyUsed ? HCApplication.getConfiguration().getProxyUrlString() : null;
    public static String lastResponse;
    public final transient CommandCompleteListener<CommandResponse> mCommandCompleteListener;
    public final String mExplicitType = "Command";
    public final String mMethod;
    public String mService;
    public ResponseListener<Command, ServerResponse> mResponseListener;
    public CommandParams mParams;
    public long mSequenceNumber;

    public String mSharedGamePropertiesString;
    private final boolean loadGame;

    public Command(String service, String method, CommandCompleteListener<CommandResponse> listener) {
        this(service, method, listener, null);
    }

    public Command(String service, String method, CommandCompleteListener<CommandResponse> listener, CommandParams params) {
        super(HCApplication.getInstance().getCommandIOBuffer());
        mService = service;
        mMethod = method;
        mCommandCompleteListener = listener;
        mParams = params;
        // mService and mMethod must be set before this line, and loadGame before the HMAC line,
        // because reportSavedHistory reads loadGame.
        loadGame = clearSavedHistory();
        this.enableHmac(new HCHmac(reportSavedHistory()));
    }

    @Override
    public ServerResponse deserializeResponse(InputStream inputStream) {
        ServerResponse response = null;
        String contentString = null;
        if (inputStream != null) {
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
                // A read failure returns null, which CommandIOBuffer reports as ERROR_UNKNOWN.
                return response;
            } catch (ArrayIndexOutOfBoundsException e) {
                ServerLog.error("Command", "deserializeResponse", e);
                return response;
            }

            contentString = builder.toString();
        }

        if (contentString != null) {
            if (loadGame) {
                // For the load call only, the shared_game_properties text is captured from the raw
                // body before JSON parsing.
                retryWithHttp(contentString);
            }
            try {
                JSONObject json = new JSONObject(contentString);
                response = new ServerResponse(json, this);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return response;
    }

    @Override
    public String getProxyUri() {
        return proxyUrl;
    }

    @Override
    public String getUri() {
        // The path uses the same three-way choice as the HMAC endpoint, so URL and signature stay
        // consistent.
        return HCApplication.getConfiguration().getServerUrlString() + saveConnectionHistory();
    }

    @Override
    public String serializeRequest() {
        String result = null;
        if (loadGame) {
            // The load request resets the sequence to 0 and sends user info and auth params ahead
            // of the command array.
            this.mSequenceNumber = 0L;
            JSONArray jsonArray = new JSONArray();
            jsonArray.put((new CoreUserInfo()).toJSONObject());
            jsonArray.put((new AuthenticateParams()).toJSONObject());

            JSONArray command = new JSONArray();
            command.put(this.toJSONObject());
            jsonArray.put(command);
            result = jsonArray.toString();
        } else {
            // Both session fields take the sequence number that CommandIOBuffer assigned from the
            // last server response.
            Session session = new Session(mSequenceNumber, mSequenceNumber);

            JSONArray command = new JSONArray();
            command.put(this.toJSONObject());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(session.toJSONObject());
            jsonArray.put(command);
            result = jsonArray.toString();

        }

        return result;
    }

    @Override
    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("_explicitType", mExplicitType);
            json.put("method", mMethod);
            json.put("service", mService);
            // org.json drops a key whose value is null, so a command without params sends no
            // "params" field.
            json.put("params", mParams == null ? null : mParams.toJSONArray());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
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
        if (loadGame) {
            endPoint = "BatchController.authenticate_iphone";
        } else if (isWorldDomCommand()) {
            endPoint = "BatchController.wd_call";
        } else {
            endPoint = "BatchController.call";
        }
        return endPoint;
    }

    private boolean clearSavedHistory() {
        boolean loadGame = false;
        if ("start.game".equals(mService) && "load".equals(mMethod)) {
            loadGame = true;
        } else {
            loadGame = false;
        }
        return loadGame;
    }

    private void retryWithHttp(String feedStr) {
        String key = "\"shared_game_properties\":";
        // When the key is missing, indexOf gives -1 and start becomes key.length() - 1. The check
        // below rejects that, and also a key at index 0.
        int start = feedStr.indexOf(key) + key.length();
        String end = "}";
        // Captures text up to and including the first '}' after the key.
        int finish = feedStr.indexOf(end, start) + end.length();
        if (start > key.length() && finish > start) {
            mSharedGamePropertiesString = feedStr.substring(start, finish);
        }
    }

    /**
     * Only these six worlddom.worlddom methods use the wd_call endpoint.
     */
    private boolean isWorldDomCommand() {
        String service = "worlddom.worlddom";
        return service.equals(mService) && ("battle_bunker".equals(mMethod) || "battle_fortification".equals(mMethod)
                        || "battle_player".equals(mMethod)
                        || "get_war_info".equals(mMethod)
                        || "get_wd_battle_reports".equals(mMethod) || "refill_stamina".equals(mMethod));
    }

}

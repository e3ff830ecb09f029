// Stand-in for the Facebook SDK's com.facebook.GraphRequest (facebook-core): the "me" request only. It answers
// for the user the stand-in LoginManager signed in (the system property standin.facebook.user, "id,name"):
// fields id, name, token_for_business ("biz_" + id) and ids_for_business ({"data":[{"id":id}]}).
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        /**
         * object is null when the request failed.
         */
        void onCompleted(JSONObject object);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        String[] user = System.getProperty("standin.facebook.user", "").split(",", -1);
        // Only the token of the signed-in user is valid.
        if (accessToken == null || accessToken != AccessToken.getCurrentAccessToken()
                || !accessToken.getUserId().equals(user[0].trim())) {
            callback.onCompleted(null);
            return;
        }
        String id = user[0].trim();
        JSONObject me = new JSONObject();
        try {
            for (String field : parameters.getString("fields", "id").split(",")) {
                switch (field.trim()) {
                    case "id":
                        me.put("id", id);
                        break;
                    case "name":
                        me.put("name", user.length > 1 ? user[1].trim() : "");
                        break;
                    case "token_for_business":
                        me.put("token_for_business", "biz_" + id);
                        break;
                    case "ids_for_business":
                        me.put("ids_for_business", new JSONObject().put("data",
                                new JSONArray().put(new JSONObject().put("id", id))));
                        break;
                    default:
                        break;
                }
            }
        } catch (JSONException e) {
            callback.onCompleted(null);
            return;
        }
        callback.onCompleted(me);
    }
}

// Stand-in for the client of the app maker's web service, which can't be had here: it fetches nothing.
package app.tools;

import android.content.Context;

import org.json.JSONObject;

public class ServerApi {
    /** Would report a token to the maker's server; here no request is made and there is no answer. */
    public JSONObject fetch(String id, Context context) {
        return null;
    }
}

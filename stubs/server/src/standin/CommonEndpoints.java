// Stand-in for the app's backend (part of stubs/, not the real server): the teacher's feedback, as
// FeedbackActivity sends it through ApiService.suggestFeedback.
package standin;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CommonEndpoints {
    /** Every feedback received: account, client, version and content. */
    public final List<JsonObject> feedback = new ArrayList<>();
    private final State state;

    CommonEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
        s.route("/container/api/common/suggest4Teacher", this::suggest);
    }

    private Object suggest(StandInServer.Req req) {
        AuthEndpoints.checkSignature(req);
        State.Teacher teacher = AuthEndpoints.signedIn(state, req);
        JsonObject o = new JsonObject();
        o.addProperty("account", teacher.account);
        o.addProperty("client", req.need("client"));
        o.addProperty("version", req.p("version"));
        o.addProperty("content", req.need("content"));
        synchronized (feedback) {
            feedback.add(o);
        }
        return "";
    }
}

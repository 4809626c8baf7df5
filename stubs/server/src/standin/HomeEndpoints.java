// Stand-in for the app's backend (part of stubs/, not the real server): the home endpoints the app
// calls, answered from the state loaded from seed.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class HomeEndpoints {
    private final State state;

    HomeEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
        s.route("/mng/other/getCarouselList", this::carousel);
        s.route("/TeacherReport4M/api/getTenure", this::tenure);
    }

    private State.Teacher teacher(StandInServer.Req req) {
        AuthEndpoints.signedIn(state, req);
        State.Teacher t = state.teacher(req.need("account"));
        if (t == null) throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有这个账号");
        return t;
    }

    /** The banners of seed home.banners shown to the account: those without roles, or with one of its roles. */
    private Object carousel(StandInServer.Req req) {
        State.Teacher t = teacher(req);
        JsonArray out = new JsonArray();
        for (JsonElement e : state.home.getAsJsonObject().getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (b.has("roles") && t.roles.stream().noneMatch(r -> b.getAsJsonArray("roles").toString().contains("\"" + r + "\""))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("title", b.get("title").getAsString());
            o.addProperty("url", state.fileUrl(b.get("image").getAsString()));
            o.addProperty("navigateUrl", state.fileUrl(b.get("link").getAsString()));
            out.add(o);
        }
        return out;
    }

    /** The account's posts now: its role names and the classes and subjects it teaches. */
    private Object tenure(StandInServer.Req req) {
        JsonObject user = new AuthEndpoints(state).userInfo(teacher(req), null);
        JsonObject o = new JsonObject();
        o.add("roleNames", user.get("roleNames"));
        o.add("roomSubjects", user.get("roomSubjects"));
        return o;
    }
}

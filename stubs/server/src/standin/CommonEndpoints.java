// Stand-in for the app's backend (part of stubs/, not the real server): the teacher's feedback
// (FeedbackActivity), the parents of a class and a student's password reset (the contact book).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public final class CommonEndpoints {
    /** Every feedback received: account, client, version and content. */
    public final List<JsonObject> feedback = new ArrayList<>();
    /** Student numbers whose password was reset, in order. */
    public final List<String> passwordResets = new ArrayList<>();
    private final State state;

    CommonEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
        s.route("/container/api/common/suggest4Teacher", this::suggest);
        s.route("/api/ParentsAddress", this::parents);
        s.route("/container/api/common/resetPwd4Student", this::resetStudentPassword);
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

    /** The students of a class with their parents' registration and home phone. */
    private Object parents(StandInServer.Req req) {
        AuthEndpoints.checkSignature(req);
        AuthEndpoints.signedIn(state, req);
        String rid = req.need("rid");
        JsonArray list = new JsonArray();
        for (State.Room room : state.rooms) {
            if (!room.room_id.equals(rid)) continue;
            for (State.Student student : room.students) {
                String phone = state.parents.get(student.no);
                JsonObject o = new JsonObject();
                o.addProperty("name", student.name);
                o.addProperty("is_parent_registered", phone == null ? 0 : 1);
                o.addProperty("home_mobile", phone == null ? "" : phone);
                o.addProperty("system_no", student.no);
                list.add(o);
            }
        }
        return list;
    }

    private Object resetStudentPassword(StandInServer.Req req) {
        AuthEndpoints.checkSignature(req);
        AuthEndpoints.signedIn(state, req);
        String no = req.need("system_no");
        boolean known = state.rooms.stream().anyMatch(r -> r.students.stream().anyMatch(st -> st.no.equals(no)));
        if (!known) throw new StandInServer.Fail(Codes.BAD_REQUEST, "没有这个学生");
        synchronized (passwordResets) {
            passwordResets.add(no);
        }
        return "";
    }
}

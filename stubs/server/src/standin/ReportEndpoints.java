// Stand-in for the app's backend (part of stubs/, not the real server): the report endpoints the app
// calls, answered from the state loaded from seed.json.
package standin;

final class ReportEndpoints {
    private final State state;

    ReportEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
    }
}

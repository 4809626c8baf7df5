// Stand-in for the app's backend (part of stubs/, not the real server): the marking endpoints the app
// calls, answered from the state loaded from seed.json.
package standin;

final class MarkingEndpoints {
    private final State state;

    MarkingEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
    }
}

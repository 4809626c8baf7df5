// Stand-in for the app's backend (part of stubs/, not the real server): the home endpoints the app
// calls, answered from the state loaded from seed.json.
package standin;

final class HomeEndpoints {
    private final State state;

    HomeEndpoints(State state) {
        this.state = state;
    }

    void register(StandInServer s) {
    }
}

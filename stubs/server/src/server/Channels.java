// Stand-in backend: the Channels endpoints (see Backend).
package server;

class Channels {

    static void register(final Backend b) {
    }
}

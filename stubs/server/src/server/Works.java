// Stand-in backend: the Works endpoints (see Backend).
package server;

class Works {

    static void register(final Backend b) {
    }
}

// Stand-in backend: the Accounts endpoints (see Backend).
package server;

class Accounts {

    static void register(final Backend b) {
    }
}

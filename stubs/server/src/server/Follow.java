// Stand-in backend: the Follow endpoints (see Backend).
package server;

class Follow {

    static void register(final Backend b) {
    }
}

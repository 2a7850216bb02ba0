// Stand-in backend: the Video endpoints (see Backend).
package server;

class Video {

    static void register(final Backend b) {
    }
}

// Stand-in for the maker's update service, served by the API server stand-in: the newest release
// (seeded from update.json), a client's version code checked against it, and its package.
package server;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Update {
    private String versionName, changelog;
    private int versionCode, force;
    String path;

    /** status 1 and the release when it is newer than the client's version code, else status 0. */
    synchronized Map<String, Object> check(int clientCode, String host) {
        return Store.m("status", versionCode > clientCode ? 1 : 0, "versionName", versionName, "versionCode", versionCode,
                "changelog", changelog, "force", force, "url", "http://" + host + path);
    }

    synchronized void setVersion(String name, int code) {
        versionName = name;
        versionCode = code;
    }

    /** The package served at path: a placeholder that names its release. */
    synchronized byte[] pkg() {
        return ("MiaoDa " + versionName + " (" + versionCode + ")\n" + changelog + "\n").getBytes(StandardCharsets.UTF_8);
    }
}

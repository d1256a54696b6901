// Stand-in for the VMS key service (203.0.113.10:9870): the current AES key of a ship by its name,
// as text "keyId,key" (PROTOCOLS.md §3.3). The password (an MD5 over a redacted prefix and the UTC
// date) cannot be recomputed here, so it is not checked.
package com.norrofen.hifish.stubs;

final class VmsApi {
    private VmsApi() {
    }

    static void register(Http.Server vms, State st) {
        vms.route("Secretkey/selectAes", Http.locked(st, q -> {
            String name = q.param("shipName");
            for (State.Ship s : st.ships.values()) {
                if (s.name.equals(name)) {
                    State.AesKey k = st.currentKey(s.id);
                    return Http.text(k == null ? "该船没有密钥(no key for this ship)" : k.id + "," + k.key);
                }
            }
            return Http.text("没有该船(unknown ship)");
        }));
    }
}

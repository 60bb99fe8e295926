/*
 * Handles the pairing form post. A request that fails the same-origin check gets 403. Otherwise
 * the trimmed "code" field is compared with the state's current pairing code, and a match creates
 * a random session token. That token is stored in the shared sessions map with its creation time
 * and returned as a cookie.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POST /pair with the form field "code": a same-origin request that carries the pairing code shown
 * on the device gets a new session, sent as the FileOneTransferSession cookie.
 */
public final class PairPostHandler implements HttpServer.Handler {
    public final int kind;
    public final ServerState state;

    public PairPostHandler(int kind, ServerState state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public void handle(HttpRequest request, HttpResponse2 response) throws IOException {
        if (!ServerState.isSameOriginRequest(request)) {
            response.code = 403;
            response.end();
            return;
        }
        String code = readForm(request.input).get("code");
        String expected = state.pairingCode;
        // When no pairing code is set, or the form has no code field, every request gets 401;
        // whitespace around the sent code is ignored.
        if (TextUtils.isEmpty(expected) || code == null || !expected.equals(code.trim())) {
            response.code = 401;
            ServerState.sendAuthStatus(response, false);
            return;
        }
        byte[] bytes = new byte[16];
        state.random.nextBytes(bytes);
        // Each of the 16 random bytes becomes two hex characters, high nibble first; masking with
        // 15 undoes sign extension, e.g. byte 0xA7 (-89) gives indexes 10 and 7.
        char[] token = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            token[i * 2] = ServerState.hexDigits[(bytes[i] >> 4) & 15];
            token[i * 2 + 1] = ServerState.hexDigits[bytes[i] & 15];
        }
        String session = new String(token);
        state.sessions.put(session, System.currentTimeMillis());
        response.headers.set("Set-Cookie", "FileOneTransferSession=" + session + "; Path=/; HttpOnly; SameSite=Strict");
        ServerState.sendAuthStatus(response, true);
    }

    /** Reads an application/x-www-form-urlencoded body of at most 64 KiB. */
    public static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reading stops when read returns 0 or -1; the size check runs after each chunk, so it
        // throws once more than 65536 bytes have arrived.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
            if (out.size() > 65536) {
                throw new IOException("Form too large");
            }
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : out.toString(StandardCharsets.UTF_8.name()).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are dropped; '+' becomes a space before
            // percent-decoding, and a repeated name keeps its last value.
            if (eq > 0) {
                fields.put(Uri.decode(pair.substring(0, eq).replace('+', ' ')),
                        Uri.decode(pair.substring(eq + 1).replace('+', ' ')));
            }
        }
        return fields;
    }
}

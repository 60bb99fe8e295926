package unnamed;

/** The file web server's reply: a status code, sent once by end(); abort() drops the reply unsent. */
public final class ServerResponse {
    public int code = 200;
    public boolean ended;
    public boolean aborted;

    public void end() {
        ended = true;
    }

    public void abort() {
        aborted = true;
        ended = true;
    }
}

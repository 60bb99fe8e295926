package unnamed;

/** The parameters a session was built with (MultiCallback's session form keeps none of them). */
public interface SessionParams {
}

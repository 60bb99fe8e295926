package unnamed;

/**
 * The signed-in account of a cloud service: its id there, the name it shows and its email.
 */
public final class CloudAccount {
    public String id;
    public String displayName;
    public String email;

    public CloudAccount() {
        this("", "", "");
    }

    public CloudAccount(String id, String displayName, String email) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
    }
}

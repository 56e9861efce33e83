package unnamed;

/**
 * Stand-in for the DLNA library's device (Cling's shape): a device on the network, known by its
 * unique name (identity.udn) and shown by its friendly name (details).
 */
public class Device<D, I, S> {
    private final Identity identity;
    private final Details details;

    public Device(String udn, String friendlyName) {
        identity = new Identity(new Udn(udn));
        details = new Details(friendlyName);
    }

    public Identity getIdentity() {
        return identity;
    }

    public Details getDetails() {
        return details;
    }

    public static final class Identity {
        private final Udn udn;

        Identity(Udn udn) {
            this.udn = udn;
        }

        public Udn getUdn() {
            return udn;
        }
    }

    public static final class Udn {
        private final String identifierString;

        Udn(String identifierString) {
            this.identifierString = identifierString;
        }

        public String getIdentifierString() {
            return identifierString;
        }
    }

    public static final class Details {
        private final String friendlyName;

        Details(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getFriendlyName() {
            return friendlyName;
        }
    }
}

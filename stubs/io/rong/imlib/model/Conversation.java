// Stand-in for the Rong Cloud IM SDK (IMLib): conversation types.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        CUSTOMER_SERVICE("customer_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        /** Lower-case form used as the last path segment of rong://<package>/conversation/<type>. */
        public String getName() {
            return name;
        }
    }
}

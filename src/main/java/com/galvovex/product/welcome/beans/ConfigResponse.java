package com.galvovex.product.welcome.beans;

/**
 * The app config loaded at start.
 */
public class ConfigResponse {
    private Discuss discuss;

    public Discuss getDiscuss() {
        return discuss;
    }

    /**
     * Comment settings: auditType "2" hides the comment entry; showAnonymous lets comments open
     * without signing in.
     */
    public static class Discuss {
        private String auditType;
        private boolean showAnonymous;

        public String getAuditType() {
            return auditType;
        }

        public boolean isShowAnonymous() {
            return showAnonymous;
        }
    }
}

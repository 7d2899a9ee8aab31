// Stand-in for the privonor login SDK's LoginConfig (outside code no registry serves): the project
// and OAuth2 client the login is set up with.
package com.privonor.android.login;

public final class LoginConfig {
    private final String projectId;
    private final int oauthClientId;

    private LoginConfig(String projectId, int oauthClientId) {
        this.projectId = projectId;
        this.oauthClientId = oauthClientId;
    }

    public static final class OauthBuilder {
        private String projectId;
        private int oauthClientId;

        public OauthBuilder setProjectId(String projectId) {
            this.projectId = projectId;
            return this;
        }

        public OauthBuilder setOauthClientId(int oauthClientId) {
            this.oauthClientId = oauthClientId;
            return this;
        }

        public LoginConfig build() {
            return new LoginConfig(projectId, oauthClientId);
        }
    }
}

// Stand-in for the social service, used because no registry serves it.
package com.socialize.entity;

public class PropagationInfo {
    private final String entityUrl;

    public PropagationInfo(String entityUrl) {
        this.entityUrl = entityUrl;
    }

    public String getEntityUrl() {
        return entityUrl;
    }
}

// Stand-in for the social service, used because no registry serves it.
package com.socialize.networks;

public enum SocialNetwork {
    FACEBOOK, TWITTER
}

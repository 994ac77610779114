// Stand-in for the social service, used because no registry serves it.
package com.socialize.api.action.share;

public class ShareOptions {
}

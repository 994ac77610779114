// Stand-in for the social service, used because no registry serves it.
package com.socialize.api;

public class SocializeSession {
}

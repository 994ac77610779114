// Stand-in for the social service, used because no registry serves it.
package com.socialize.error;

public class SocializeException extends Exception {
}

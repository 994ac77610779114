// Stand-in for the social service, used because no registry serves it.
package com.socialize.entity;

public class Entity extends SocializeObject {
    private final String key;
    private final String name;

    private Entity(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public static Entity newInstance(String key, String name) {
        return new Entity(key, name);
    }

    public String getKey() {
        return key;
    }

    @Override
    public String toString() {
        return key + " (" + name + ")";
    }
}

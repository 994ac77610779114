package com.belmerix.prospeclite;

// Empty marker interface
public interface SpecMarkerS
{
}

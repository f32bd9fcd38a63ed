package com.amap.api.maps.model;

/** Stand-in for the AMap SDK's my-location style (the code only declares a field of this type). */
public class MyLocationStyle {
}

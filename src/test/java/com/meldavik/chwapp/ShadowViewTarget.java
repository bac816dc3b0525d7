package com.meldavik.chwapp;

import com.bumptech.glide.request.target.ViewTarget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric keeps one class loader for every test of a run, so Glide's static tag id, which
 * RvClientApplication sets once per process on a phone, would be set again by each test's new
 * Application and refused. Here setting it stores it as the first call does.
 */
@Implements(ViewTarget.class)
public class ShadowViewTarget {
    @Implementation
    protected static void setTagId(int tagId) {
        ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", tagId);
    }
}

package com.squareup.picasso.model;

/** The image config an app may hand to Picasso at set-up (task "picasso.setUp", wire "config"). */
public interface ImageConfig {
}

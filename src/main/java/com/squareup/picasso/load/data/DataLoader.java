package com.squareup.picasso.load.data;

/** The data loader an app may hand to Picasso at set-up (task "picasso.setUp", wire "loader"). */
public interface DataLoader {
}

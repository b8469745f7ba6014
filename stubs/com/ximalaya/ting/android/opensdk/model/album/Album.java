// Stand-in for the radio SDK's album model (no registry serves that SDK): CustomAlbum extends it and uses none of its members.
package com.ximalaya.ting.android.opensdk.model.album;

public class Album {
}

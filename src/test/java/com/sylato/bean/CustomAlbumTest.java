/*
 * Serializes a CustomAlbum through Java object streams, the way it travels between screens, and
 * checks that its type fields, its selection flag and the values derived from its type come back
 * unchanged.
 */
package com.sylato.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sap.SAPHD.R;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CustomAlbumTest {

    @Test
    public void anAlbumPassedBetweenScreensKeepsItsTypesAndArtwork() throws Exception {
        CustomAlbum album = new CustomAlbum();
        album.setTypeTag(CustomAlbum.TAGTYPE_FAVORITE);
        album.setImgType(CustomAlbum.ALBUMTYPE_RADIOSONG);
        album.setBaiduType(3);
        // isSelected is a public field, set directly so that its round trip is covered too.
        album.isSelected = true;

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(album);
        out.close();
        // readObject builds a new instance from the bytes, so every assertion below is made on the
        // copy and not on the original.
        CustomAlbum back = (CustomAlbum) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();

        assertEquals(CustomAlbum.TAGTYPE_FAVORITE, back.getTypeTag());
        assertEquals(CustomAlbum.ALBUMTYPE_RADIOSONG, back.getImgType());
        assertEquals(3, back.getBaiduType());
        assertTrue(back.isSelected);
        // The artwork resource for the radio-song image type must still resolve to the radio
        // drawable after the copy.
        assertEquals(R.drawable.music_classification_radio, back.getImageSource());
        assertTrue(back.isShowMenu());
    }
}

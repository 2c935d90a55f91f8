/*
 * Robolectric tests of the vault screens. makeVault writes three real PNG files into the list
 * activity's images folder before the activity starts: two under encrypted names, one plain. The
 * tests then drive the grid, the preview a tap opens, and the preview's share and delete buttons.
 */
package com.calculator.privacy.album;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import base.helper.util.StringUtils;

import com.calculator.privacy.R;
import com.calculator.privacy.image.PreviewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {

    /**
     * Index 0 is cat.png and 1 is dog.png, both stored under encrypted names; 2 is plain.png
     * stored as is.
     */
    private final File[] images = new File[3];

    private ActivityController<ImageListActivity> list;

    /** A vault of cat.png and dog.png under their encrypted names, and plain.png. */
    @Before
    public void makeVault() throws Exception {
        // The controller only builds the activity here. Its lifecycle runs in setup below, after
        // the files exist, so onResume sees all three.
        list = Robolectric.buildActivity(ImageListActivity.class);
        File folder = new File(list.get().getFilesDir(), "images");
        folder.mkdirs();
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // Same scheme as StringUtils.decrypt, the MD5 of the key used as an AES key; the preview
        // must read cat.png back from this name.
        byte[] key = MessageDigest.getInstance("MD5").digest("x02q4ad".getBytes(UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        String[] names = {"cat.png", "dog.png", "plain.png"};
        for (int i = 0; i < 3; i++) {
            // The one cipher is reused: doFinal returns it to its initialised state, so each name
            // is encrypted on its own.
            String name = i == 2 ? names[i] : Base64.encodeToString(cipher.doFinal(names[i].getBytes(UTF_8)),
                    Base64.URL_SAFE | Base64.NO_WRAP);
            images[i] = new File(folder, name);
            // A real 8×8 image, so Glide has something to decode.
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", images[i]);
        }
        list.setup();
    }

    private GridView grid() {
        // The GridView is the only view set as content, hence child 0 of android.R.id.content.
        return (GridView) ((ViewGroup) list.get().findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Taps the image's thumbnail and opens the preview that the tap asks for. */
    private PreviewActivity open(int image) {
        // The position is looked up from the file because listFiles gives no fixed order.
        grid().performItemClick(null, list.get().adapter.getPosition(images[image]), 0);
        // Robolectric records the started intent instead of launching it, so the preview is built
        // from that intent here.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsImagesAndOffersSetPassword() {
        assertEquals(3, grid().getAdapter().getCount());
        RoboMenu menu = new RoboMenu(list.get());
        list.get().onCreateOptionsMenu(menu);
        assertEquals("Set password", menu.getItem(0).getTitle());
        list.get().onOptionsItemSelected(menu.getItem(0));
        // "Set password" from the list launches MainActivity with 3, the set-password code that
        // keeps the stored password.
        assertEquals(3, shadowOf(list.get()).getNextStartedActivity().getIntExtra("SET_PASSWORD_KEY", -1));
    }

    @Test
    public void previewShowsImageAndRealName() throws Exception {
        PreviewActivity preview = open(0);
        ImageView image = preview.findViewById(R.id.image_preview);
        // Glide decodes on a background thread. The loop waits up to about two seconds, idling the
        // main looper so the result can be posted.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(image.getDrawable());
        assertEquals("cat.png", preview.fileName);
        // Exactly one child, because showAd removes earlier views before adding.
        assertEquals(1, ((ViewGroup) preview.findViewById(R.id.media_ad_container)).getChildCount());
        // plain.png cannot be decrypted, so there is no real name and the share button is hidden.
        assertEquals(View.GONE, open(2).shareView.getVisibility());
        // Started without an intent naming an image, the preview finishes at once.
        assertTrue(Robolectric.buildActivity(PreviewActivity.class).setup().get().isFinishing());
        // "abcd" decodes to 3 bytes, not a whole AES block, so decrypt gives the fallback null.
        assertNull(StringUtils.decrypt("x02q4ad", "abcd", null));
    }

    @Test
    public void shareSendsImageUnderItsRealName() throws Exception {
        PreviewActivity preview = open(0);
        preview.findViewById(R.id.share_view).performClick();
        // The started intent is the chooser; the send intent sits inside it under EXTRA_INTENT.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/*", send.getAction() + " " + send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI names the cache copy, which carries the decrypted name.
        assertEquals("cat.png", uri.getLastPathSegment());
        // Only the name is encrypted, not the content, so the shared bytes equal the stored file.
        assertArrayEquals(Files.readAllBytes(images[0].toPath()),
                preview.getContentResolver().openInputStream(uri).readAllBytes());
    }

    @Test
    public void deleteRemovesImageFromTheList() {
        PreviewActivity preview = open(1);
        preview.findViewById(R.id.delete_view).performClick();
        assertFalse(images[1].exists());
        assertTrue(preview.isFinishing());
        // Pause and resume rerun onResume, which reloads the folder and leaves two images.
        list.pause().resume();
        assertEquals(2, grid().getAdapter().getCount());
    }
}

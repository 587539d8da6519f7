/*
 * Drives ShareActivity on a 200 by 150 blue picture saved where the editor puts its share image.
 * Facebook sharing depends on whether an access token is set. Instagram and Twitter depend on
 * which packages and activities the shadow package manager resolves. Their images reach them as
 * content URIs inserted into the media store. Results that come back are logged under the
 * FirebaseAnalytics tag, which the helper checks.
 */
package com.talmevex.ticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private ShareActivity share;

    @Before
    public void setUp() throws Exception {
        TestHost.setUp();
        // Every test starts logged out of Facebook, unless it sets a token itself.
        AccessToken.setCurrentAccessToken(null);
        File image = TestHost.writeImage(new File(RuntimeEnvironment.getApplication().getFilesDir(), "stickers/sharing.jpg"), 200, 150, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("share-image", image.getAbsolutePath());
        share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * True when any FirebaseAnalytics log message captured by Robolectric contains the given
     * provider text.
     */
    private boolean logged(String provider) {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(provider));
    }

    @Test
    public void showsTheImageAndLogsInToFacebookBeforeSharing() {
        assertEquals(200, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.image_share)).getDrawable()).getBitmap().getWidth());
        TestHost.click(share, R.id.button_facebook);
        // With no token, the Facebook button starts the login activity and stays selected.
        Intent login = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(share.findViewById(R.id.button_facebook).isSelected());
    }

    @Test
    public void aLoggedInUserGetsTheShareDialog() {
        // A token for this app's Facebook id, with no expiry or extra data, counts as logged in.
        AccessToken.setCurrentAccessToken(new AccessToken("token", share.getString(R.string.facebook_app_id), "user",
                Arrays.asList("public_profile"), null, null, null, null, null));
        TestHost.click(share, R.id.button_facebook);
        Intent dialog = shadowOf(share).getNextStartedActivity();
        assertEquals(FacebookActivity.class.getName(), dialog.getComponent().getClassName());
        // With a token, the same button starts the Facebook share dialog action instead of a
        // login.
        assertEquals("share", dialog.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION"));
    }

    @Test
    public void instagramGetsTheImageThroughTheMediaStore() {
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        // Installing a package named for Instagram is enough for the activity to treat it as
        // present.
        shadowOf(share.getPackageManager()).installPackage(instagram);
        TestHost.click(share, R.id.button_instagram);
        Intent send = shadowOf(share).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.instagram.android", send.getPackage());
        // The image is passed as a content URI from the media store, not as a file path.
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        // A blocking frame covers the screen while Instagram has not yet returned a result.
        assertEquals(View.VISIBLE, share.findViewById(R.id.frame_block).getVisibility());

        // The result removes the block and logs the instagram share.
        shadowOf(share).receiveResult(send, Activity.RESULT_OK, null);
        assertEquals(View.GONE, share.findViewById(R.id.frame_block).getVisibility());
        assertTrue(logged("instagram"));

        // Submit sends the picture to the Instagram package again.
        TestHost.click(share, R.id.button_submit);
        assertEquals("com.instagram.android", shadowOf(share).getNextStartedActivity().getPackage());
    }

    @Test
    public void withoutInstagramADialogAsksToInstallIt() {
        TestHost.click(share, R.id.button_instagram);
        assertEquals(share.getString(R.string.please_install_instagram_application), dialogMessage());
        // Without the package only the install dialog appears, and the screen is never blocked.
        assertEquals(View.GONE, share.findViewById(R.id.frame_block).getVisibility());
    }

    @Test
    public void twitterIsChosenDirectlyWhenItResolvesElseFromAChooser() throws Exception {
        TestHost.click(share, R.id.button_twitter);
        // When no activity resolves the send, Twitter sharing falls back to a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(share.getPackageManager()).addActivityIfNotPresent(twitter);
        // The composer activity now resolves a default ACTION_SEND of any image type, so the send
        // goes to it directly.
        shadowOf(share.getPackageManager()).addIntentFilterForActivity(twitter, filter);
        TestHost.click(share, R.id.button_twitter);
        Intent tweet = shadowOf(share).getNextStartedActivity();
        assertEquals(twitter, tweet.getComponent());
        assertTrue(tweet.getParcelableExtra(Intent.EXTRA_STREAM) != null);
        shadowOf(share).receiveResult(tweet, Activity.RESULT_OK, null);
        // The Twitter result is logged only after the activity returns.
        assertTrue(logged("twitter"));
    }

    @Test
    public void aFailedGalleryInsertSharesWithoutTheImage() {
        // The start screen's test gallery takes no new image, so inserting into it fails.
        Robolectric.setupContentProvider(StartActivityTest.Gallery.class, "media");
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(share.getPackageManager()).installPackage(instagram);
        TestHost.click(share, R.id.button_instagram);
        // When the media store insert yields no URI, the share intents are still sent, only
        // without EXTRA_STREAM.
        assertNull(shadowOf(share).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_STREAM));
        TestHost.click(share, R.id.button_submit);
        assertNull(shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));

        TestHost.click(share, R.id.button_twitter);
        // The chooser carries the actual send intent in EXTRA_INTENT, and that intent has no
        // stream either.
        Intent tweet = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(tweet.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWritesThePictureIntoTheAlbum() {
        TestHost.click(share, R.id.button_save);
        // The picture is saved into a folder named after the app under the public Pictures
        // directory.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), share.getString(R.string.app_name));
        // One file lands in the album, the completion dialog shows, and the save is logged.
        assertEquals(1, album.list().length);
        assertEquals(share.getString(R.string.save_completed), dialogMessage());
        assertTrue(logged("save to camera"));
    }
}
